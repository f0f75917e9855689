/*
 * Sets ForgotPasswordActivity.presenter from a presenter provider. In AuthComponentImpl that
 * provider is DoubleCheck-wrapped, so activities injected by one component share one presenter.
 */
package com.sylavio.android.core.feature.auth;

public final class ForgotPasswordActivityInjector implements dagger.MembersInjector<ForgotPasswordActivity> {
  private final javax.inject.Provider<ForgotPasswordPresenter> forgotPresenterProvider;

  public ForgotPasswordActivityInjector(
      javax.inject.Provider<ForgotPasswordPresenter> forgotPresenterProvider) {
    assert forgotPresenterProvider != null;
    this.forgotPresenterProvider = forgotPresenterProvider;
  }

  public static dagger.MembersInjector<ForgotPasswordActivity> create(
      javax.inject.Provider<ForgotPasswordPresenter> forgotPresenterProvider) {
    return new ForgotPasswordActivityInjector(forgotPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    // Checked before the field is touched, so a null activity fails with this explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = forgotPresenterProvider.get();
  }
}
