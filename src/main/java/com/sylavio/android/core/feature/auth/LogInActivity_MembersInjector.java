/*
 * Fills the presenter field of a LogInActivity with a LogInViewModel from the given provider, and
 * throws NullPointerException for a null activity; create is a static shortcut for the
 * constructor.
 */
package com.sylavio.android.core.feature.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogInActivity_MembersInjector implements MembersInjector<LogInActivity> {
  private final Provider<LogInViewModel> viewModelProvider;

  public LogInActivity_MembersInjector(Provider<LogInViewModel> viewModelProvider) {
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LogInActivity> create(Provider<LogInViewModel> viewModelProvider) {
    return new LogInActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LogInActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so this class keeps no view model of its
    // own.
    instance.presenter = viewModelProvider.get();
  }
}
