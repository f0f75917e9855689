/*
 * Produces WifiSetupPresenter objects that need only a SetupFlow to construct. It keeps no state
 * beyond its two constructor arguments, so each call yields a separate presenter unless something
 * wraps this factory.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import dagger.internal.Factory;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

/**
 * Each call builds a new WifiSetupPresenter from the current SetupFlow value, then passes it with
 * modelInjector to MembersInjectors.injectMembers.
 */
public final class WifiSearchModel_Factory implements Factory<WifiSetupPresenter> {
  private final dagger.MembersInjector<WifiSetupPresenter> modelInjector;

  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  public WifiSearchModel_Factory(dagger.MembersInjector<WifiSetupPresenter> modelInjector, javax.inject.Provider<SetupFlow> setupFlowProvider) {
    // Like the other null checks here, these take effect only when assertions are enabled.
    assert modelInjector != null;
    this.modelInjector = modelInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  @Override
  public WifiSetupPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(modelInjector, new WifiSetupPresenter(setupFlowProvider.get()));
  }

  public static Factory<WifiSetupPresenter> create(dagger.MembersInjector<WifiSetupPresenter> modelInjector, javax.inject.Provider<SetupFlow> setupFlowProvider) {
    return new WifiSearchModel_Factory(modelInjector, setupFlowProvider);
  }
}
