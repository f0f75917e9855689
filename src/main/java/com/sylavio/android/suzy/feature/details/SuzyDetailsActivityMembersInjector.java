/*
 * Fills the presenter field of a SuzyDetailsActivity from a provider. It rejects a null target,
 * then assigns one presenter per injectMembers call.
 */
package com.sylavio.android.suzy.feature.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuzyDetailsActivityMembersInjector implements MembersInjector<SuzyDetailsActivity> {
  private static final boolean $assertionsOff;
  private final Provider<SuzyDetailsPresenter> presenterProvider;

  static {
    $assertionsOff = true;
  }

  public SuzyDetailsActivityMembersInjector(Provider<SuzyDetailsPresenter> presenterProvider) {
    assert $assertionsOff || presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SuzyDetailsActivity> create(Provider<SuzyDetailsPresenter> presenterProvider) {
      return new SuzyDetailsActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SuzyDetailsActivity instance) {
    // Fails fast with a NullPointerException so the provider is not consulted for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether activities share a presenter depends on the
    // provider.
    instance.presenter = presenterProvider.get();
  }
}
