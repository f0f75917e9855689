package com.sylavio.android.core.feature.auth;

public final class WelcomeActivityInjector implements b.a_2<WelcomeActivity> {
  private final javax.a.a_2<WelcomePresenter> welcomePresenterProvider;

  public WelcomeActivityInjector(javax.a.a_2<WelcomePresenter> welcomePresenterProvider) {
    assert welcomePresenterProvider != null;
    this.welcomePresenterProvider = welcomePresenterProvider;
  }

  public static b.a_2<WelcomeActivity> create(
      javax.a.a_2<WelcomePresenter> welcomePresenterProvider) {
    return new WelcomeActivityInjector(welcomePresenterProvider);
  }

  @Override
  public void a(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModel = welcomePresenterProvider.b();
  }
}
