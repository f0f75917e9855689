/*
 * Declares the single injection entry point for ProfileActivity.
 */
package com.sylavio.android.core.feature.profile;

public interface ProfileComponent {
    void inject(ProfileActivity activity);
}
