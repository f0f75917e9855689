/*
 * Lets a component inject dependencies into a HomeActivity.
 */
package com.sylavio.android.core.feature.home;

public interface HomeActivityInjector {

    void injectMembers(HomeActivity homeActivity);
}
