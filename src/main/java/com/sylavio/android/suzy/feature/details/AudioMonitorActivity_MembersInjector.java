/*
 * Sets the presenter field of an AudioMonitorActivity from a Provider, as a Dagger
 * MembersInjector; create only wraps the constructor, and injectMembers asks the provider once for
 * each activity it is given.
 */
package com.sylavio.android.suzy.feature.details;

import dagger.MembersInjector;

public final class AudioMonitorActivity_MembersInjector implements MembersInjector<AudioMonitorActivity> {
  private final javax.inject.Provider<AudioMonitorPresenter> presenterProvider;

  public AudioMonitorActivity_MembersInjector(javax.inject.Provider<AudioMonitorPresenter> presenterProvider) {
    // The assert checks only when the JVM runs with assertions enabled; otherwise a null provider
    // is stored and fails later, inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AudioMonitorActivity> create(javax.inject.Provider<AudioMonitorPresenter> presenterProvider) {
      return new AudioMonitorActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AudioMonitorActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again. Whether the same presenter comes back depends on that
    // provider; DetailsComponentImpl wraps it in DoubleCheck, so each component hands out one
    // presenter.
    instance.presenter = presenterProvider.get();
  }
}
