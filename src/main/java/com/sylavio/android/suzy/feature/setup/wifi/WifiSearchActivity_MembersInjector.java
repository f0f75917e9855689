/*
 * Sets a WifiSearchActivity's presenter and setupFlow fields from two providers on each
 * injectMembers call. DaggerWifiSearchComponent passes it cached providers, so repeated injection
 * there yields the same two objects.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

public final class WifiSearchActivity_MembersInjector implements dagger.MembersInjector<WifiSearchActivity> {
  private final javax.inject.Provider<WifiNetworksPresenter> presenterProvider;

  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  public WifiSearchActivity_MembersInjector(
      javax.inject.Provider<WifiNetworksPresenter> presenterProvider,
      javax.inject.Provider<SetupFlow> setupFlowProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static dagger.MembersInjector<WifiSearchActivity> create(
      javax.inject.Provider<WifiNetworksPresenter> presenterProvider,
      javax.inject.Provider<SetupFlow> setupFlowProvider) {
    return new WifiSearchActivity_MembersInjector(presenterProvider, setupFlowProvider);
  }

  @Override
  public void injectMembers(WifiSearchActivity instance) {
    // A null activity is rejected with an explicit message before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.setupFlow = setupFlowProvider.get();
  }
}
