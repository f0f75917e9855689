/*
 * Sets the presenter field of a LauncherActivity from a Provider. LauncherComponent supplies a
 * DoubleCheck-wrapped provider, so every activity it injects gets the same presenter. A null
 * activity throws NullPointerException.
 */
package com.sylavio.android.core.feature.launcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<LauncherPresenter> presenterProvider;

  public LauncherActivity_MembersInjector(Provider<LauncherPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LauncherActivity> newInstance(
      Provider<LauncherPresenter> presenterProvider) {
    return new LauncherActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Called for each injection; sharing depends entirely on the provider.
    instance.presenter = presenterProvider.get();
  }
}
