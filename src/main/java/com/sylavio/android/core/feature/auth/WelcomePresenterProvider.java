/*
 * Factory with no dependencies that builds a WelcomePresenter and passes it through a members
 * injector. AuthComponentImpl gives it a no-op injector and wraps it in DoubleCheck, so there
 * get() runs once per component.
 */
package com.sylavio.android.core.feature.auth;

public final class WelcomePresenterProvider implements dagger.internal.Factory {
  private final dagger.MembersInjector<WelcomePresenter> membersInjector;

  public WelcomePresenterProvider(dagger.MembersInjector<WelcomePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Creates a new WelcomePresenter on every call and hands it, with membersInjector, to MembersInjectors.injectMembers.
   */
  @Override
  public WelcomePresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new WelcomePresenter());
  }

  public static dagger.internal.Factory<WelcomePresenter> create(dagger.MembersInjector<WelcomePresenter> membersInjector) {
    return new WelcomePresenterProvider(membersInjector);
  }
}
