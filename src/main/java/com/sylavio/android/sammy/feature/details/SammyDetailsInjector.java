/*
 * Contract for placing the details screen's dependencies into its activity.
 */
package com.sylavio.android.sammy.feature.details;

public interface SammyDetailsInjector {

    void inject(SammyDetailsActivity target);
}
