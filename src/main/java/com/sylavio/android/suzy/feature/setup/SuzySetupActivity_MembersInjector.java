package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.suzy.permission.PermissionTracker;

public final class SuzySetupActivity_MembersInjector implements b.a_2<SuzySetupActivity> {
  private final javax.a.a_2<SetupPresenter> setupPresenterProvider;
  private final javax.a.a_2<PermissionTracker> permissionTrackerProvider;

  /**
   * Both null checks run only when assertions are enabled.
   */
  public SuzySetupActivity_MembersInjector(javax.a.a_2<SetupPresenter> setupPresenterProvider, javax.a.a_2<PermissionTracker> permissionTrackerProvider) {
    assert setupPresenterProvider != null;
    this.setupPresenterProvider = setupPresenterProvider;
    assert permissionTrackerProvider != null;
    this.permissionTrackerProvider = permissionTrackerProvider;
  }

  public static b.a_2<SuzySetupActivity> create(javax.a.a_2<SetupPresenter> setupPresenterProvider, javax.a.a_2<PermissionTracker> permissionTrackerProvider) {
    return new SuzySetupActivity_MembersInjector(setupPresenterProvider, permissionTrackerProvider);
  }

  @Override
  public void a(SuzySetupActivity instance) {
    // A null activity throws here, before either provider is asked, so nothing is requested for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = setupPresenterProvider.b();
    // The field is named permissionHandler but receives the PermissionTracker from
    // permissionTrackerProvider.
    instance.permissionHandler = permissionTrackerProvider.b();
  }
}
