/*
 * Fills the presenter field of the settings activity from a Provider. The settings component
 * creates it with its cached presenter provider and calls injectMembers from inject().
 */
package com.sylavio.android.sammy.feature.settings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SammySettingsActivity_MembersInjector implements MembersInjector<SammySettingsActivity> {
  private final Provider<SammySettingsPresenter> presenterProvider;

  public SammySettingsActivity_MembersInjector(Provider<SammySettingsPresenter> presenterProvider) {  
    // Because this check uses assert, it runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SammySettingsActivity> create(Provider<SammySettingsPresenter> presenterProvider) {  
      return new SammySettingsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SammySettingsActivity instance) {  
    // A null activity is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    // How many presenters exist depends on the provider; the component passes a DoubleCheck
    // provider, so repeated injections receive the same instance.
    instance.presenter = presenterProvider.get();
  }

}
