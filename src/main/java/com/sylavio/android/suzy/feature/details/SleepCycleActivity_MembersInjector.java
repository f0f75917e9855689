package com.sylavio.android.suzy.feature.details;

import b.a_2;

/**
 * Sets presenter on a SleepCycleActivity. A null activity fails with NullPointerException before
 * the provider is asked.
 */
public final class SleepCycleActivity_MembersInjector implements a_2<SleepCycleActivity> {
  private final javax.a.a_2<SleepCyclePresenter> presenterProvider;

  public SleepCycleActivity_MembersInjector(javax.a.a_2<SleepCyclePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a_2<SleepCycleActivity> create(javax.a.a_2<SleepCyclePresenter> presenterProvider) {
      return new SleepCycleActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void a(SleepCycleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
