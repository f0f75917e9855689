/*
 * Sets the presenter field of a SuzySettingsActivity from a provider;
 * DaggerSettingsComponent.inject delegates to injectMembers, and create wraps the constructor.
 */
package com.sylavio.android.suzy.feature.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuzySettingsActivityInjector implements MembersInjector<SuzySettingsActivity> {
  private final Provider<SettingsPresenter> presenterProvider;

  public SuzySettingsActivityInjector(Provider<SettingsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SuzySettingsActivity> create(
      Provider<SettingsPresenter> presenterProvider) {
    return new SuzySettingsActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SuzySettingsActivity instance) {
    // A null activity is rejected before the provider is touched, so no presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is written directly, so it must stay non-private and in this package.
    instance.presenter = presenterProvider.get();
  }
}
