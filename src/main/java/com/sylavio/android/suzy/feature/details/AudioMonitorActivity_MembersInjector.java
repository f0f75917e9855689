package com.sylavio.android.suzy.feature.details;

import b.a_2;

/**
 * Sets presenter on an AudioMonitorActivity, asking the provider again on every injection.
 */
public final class AudioMonitorActivity_MembersInjector implements a_2<AudioMonitorActivity> {
  private final javax.a.a_2<AudioMonitorPresenter> presenterProvider;

  public AudioMonitorActivity_MembersInjector(javax.a.a_2<AudioMonitorPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a_2<AudioMonitorActivity> create(javax.a.a_2<AudioMonitorPresenter> presenterProvider) {
      return new AudioMonitorActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void a(AudioMonitorActivity instance) {
    // A null activity fails with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
