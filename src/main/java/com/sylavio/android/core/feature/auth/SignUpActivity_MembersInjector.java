/*
 * Fills the viewModel field of a SignUpActivity with a SignUpViewModel from the given provider,
 * and throws NullPointerException for a null activity.
 */
package com.sylavio.android.core.feature.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<SignUpViewModel> viewModelProvider;

  public SignUpActivity_MembersInjector(Provider<SignUpViewModel> viewModelProvider) {
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SignUpActivity> create(Provider<SignUpViewModel> viewModelProvider) {
    return new SignUpActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection, so no instance is kept in this class.
    instance.viewModel = viewModelProvider.get();
  }
}
