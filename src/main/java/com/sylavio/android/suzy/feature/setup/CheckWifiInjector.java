/*
 * Dagger members injector for CheckWifiView: each injectMembers call pulls a CheckWifiPresenter
 * from the provider and stores it in the view's presenter field, and it rejects a null view.
 */
package com.sylavio.android.suzy.feature.setup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckWifiInjector implements MembersInjector<CheckWifiView> {
  private final Provider<CheckWifiPresenter> presenterProvider;

  public CheckWifiInjector(Provider<CheckWifiPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CheckWifiView> create(
      Provider<CheckWifiPresenter> presenterProvider) {
    return new CheckWifiInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CheckWifiView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether two views share a presenter depends on
    // how that provider is scoped.
    instance.presenter = presenterProvider.get();
  }
}
