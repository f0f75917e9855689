package com.sylavio.android.core.feature.auth;

public final class ForgotPasswordActivityInjector implements b.a_2<ForgotPasswordActivity> {
  private final javax.a.a_2<ForgotPasswordPresenter> forgotPresenterProvider;

  public ForgotPasswordActivityInjector(
      javax.a.a_2<ForgotPasswordPresenter> forgotPresenterProvider) {
    assert forgotPresenterProvider != null;
    this.forgotPresenterProvider = forgotPresenterProvider;
  }

  public static b.a_2<ForgotPasswordActivity> create(
      javax.a.a_2<ForgotPasswordPresenter> forgotPresenterProvider) {
    return new ForgotPasswordActivityInjector(forgotPresenterProvider);
  }

  @Override
  public void a(ForgotPasswordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = forgotPresenterProvider.b();
  }
}
