/*
 * Sets the presenter field of a SleepCycleActivity from a Provider, as a Dagger MembersInjector. A
 * null activity throws NullPointerException, and each call asks the provider again.
 */
package com.sylavio.android.suzy.feature.details;

import dagger.MembersInjector;

public final class SleepCycleActivity_MembersInjector implements MembersInjector<SleepCycleActivity> {
  private final javax.inject.Provider<SleepCyclePresenter> presenterProvider;

  public SleepCycleActivity_MembersInjector(javax.inject.Provider<SleepCyclePresenter> presenterProvider) {
    // This check runs only with JVM assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SleepCycleActivity> create(javax.inject.Provider<SleepCyclePresenter> presenterProvider) {
      return new SleepCycleActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SleepCycleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
