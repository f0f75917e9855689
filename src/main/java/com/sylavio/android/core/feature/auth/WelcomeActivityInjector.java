/*
 * Fills WelcomeActivity.presenter from the given provider and rejects a null activity with
 * NullPointerException. With AuthComponentImpl's DoubleCheck provider, every welcome activity
 * injected by one component shares one WelcomePresenter.
 */
package com.sylavio.android.core.feature.auth;

public final class WelcomeActivityInjector implements dagger.MembersInjector<WelcomeActivity> {
  private final javax.inject.Provider<WelcomePresenter> welcomePresenterProvider;

  /**
   * The non-null check is an assert, so it runs only with JVM assertions enabled.
   */
  public WelcomeActivityInjector(javax.inject.Provider<WelcomePresenter> welcomePresenterProvider) {
    assert welcomePresenterProvider != null;
    this.welcomePresenterProvider = welcomePresenterProvider;
  }

  public static dagger.MembersInjector<WelcomeActivity> create(
      javax.inject.Provider<WelcomePresenter> welcomePresenterProvider) {
    return new WelcomeActivityInjector(welcomePresenterProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = welcomePresenterProvider.get();
  }
}
