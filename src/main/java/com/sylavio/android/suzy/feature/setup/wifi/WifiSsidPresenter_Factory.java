/*
 * Builds a new WifiSsidPresenter on every get(). It pulls one SetupFlow and one SuzyManager from
 * the providers, constructs the presenter, and runs the members injector on it before returning
 * it. Apart from the three stored dependencies it holds no state, and create() only forwards to
 * the constructor.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import dagger.internal.Factory;

import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

public final class WifiSsidPresenter_Factory implements Factory<WifiSsidPresenter> {
  private final dagger.MembersInjector<WifiSsidPresenter> presenterInjector;

  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  private final javax.inject.Provider<SuzyManager> wifiManagerProvider;

  public WifiSsidPresenter_Factory(
      dagger.MembersInjector<WifiSsidPresenter> presenterInjector,
      javax.inject.Provider<SetupFlow> setupFlowProvider,
      javax.inject.Provider<SuzyManager> wifiManagerProvider) {
    // These checks are skipped unless assertions are enabled, so a null dependency may only show
    // up when get() runs.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public WifiSsidPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(presenterInjector, new WifiSsidPresenter(setupFlowProvider.get(), wifiManagerProvider.get()));
  }

  public static Factory<WifiSsidPresenter> create(
      dagger.MembersInjector<WifiSsidPresenter> presenterInjector,
      javax.inject.Provider<SetupFlow> setupFlowProvider,
      javax.inject.Provider<SuzyManager> wifiManagerProvider) {
    return new WifiSsidPresenter_Factory(presenterInjector, setupFlowProvider, wifiManagerProvider);
  }
}
