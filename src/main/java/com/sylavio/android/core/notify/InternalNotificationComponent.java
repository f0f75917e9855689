/*
 * Declares the single injection entry point that sets an InternalNotificationView's presenter.
 */
package com.sylavio.android.core.notify;

public interface InternalNotificationComponent {

    void inject(InternalNotificationView view);
}
