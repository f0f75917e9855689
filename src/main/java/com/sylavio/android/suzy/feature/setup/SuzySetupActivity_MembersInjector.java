/*
 * Fills SuzySetupActivity's presenter and permissionHandler fields from two providers, in that
 * order; a null activity throws NullPointerException before either field is touched.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.suzy.permission.PermissionTracker;

public final class SuzySetupActivity_MembersInjector implements dagger.MembersInjector<SuzySetupActivity> {
  private final javax.inject.Provider<SetupPresenter> setupPresenterProvider;
  private final javax.inject.Provider<PermissionTracker> permissionTrackerProvider;

  public SuzySetupActivity_MembersInjector(javax.inject.Provider<SetupPresenter> setupPresenterProvider, javax.inject.Provider<PermissionTracker> permissionTrackerProvider) {
    assert setupPresenterProvider != null;
    this.setupPresenterProvider = setupPresenterProvider;
    assert permissionTrackerProvider != null;
    this.permissionTrackerProvider = permissionTrackerProvider;
  }

  public static dagger.MembersInjector<SuzySetupActivity> create(javax.inject.Provider<SetupPresenter> setupPresenterProvider, javax.inject.Provider<PermissionTracker> permissionTrackerProvider) {
    return new SuzySetupActivity_MembersInjector(setupPresenterProvider, permissionTrackerProvider);
  }

  @Override
  public void injectMembers(SuzySetupActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // presenter is set first, so if the permission provider throws, for example when its
    // AppComponent getter returns null, the activity is left with a presenter but no
    // permissionHandler. Through DaggerSetupComponent the presenter is shared per component, while
    // permissionHandler is read from the AppComponent on each injection.
    instance.presenter = setupPresenterProvider.get();
    instance.permissionHandler = permissionTrackerProvider.get();
  }
}
