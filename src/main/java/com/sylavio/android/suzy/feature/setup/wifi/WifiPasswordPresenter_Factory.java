/*
 * Creates a new WifiPasswordPresenter on every get(). It reads one SetupFlow and one SuzyManager
 * from their providers, calls the constructor, then runs the members injector on the new object
 * before returning it. Nothing is cached here, so any reuse must come from the providers or from a
 * wrapper around this factory.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import dagger.internal.Factory;

import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

public final class WifiPasswordPresenter_Factory implements Factory<WifiPasswordPresenter> {
  private final dagger.MembersInjector<WifiPasswordPresenter> presenterInjector;

  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  private final javax.inject.Provider<SuzyManager> wifiManagerProvider;

  public WifiPasswordPresenter_Factory(
      dagger.MembersInjector<WifiPasswordPresenter> presenterInjector,
      javax.inject.Provider<SetupFlow> setupFlowProvider,
      javax.inject.Provider<SuzyManager> wifiManagerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // only fails later, inside get().
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public WifiPasswordPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(presenterInjector, new WifiPasswordPresenter(setupFlowProvider.get(), wifiManagerProvider.get()));
  }

  public static Factory<WifiPasswordPresenter> create(
      dagger.MembersInjector<WifiPasswordPresenter> presenterInjector,
      javax.inject.Provider<SetupFlow> setupFlowProvider,
      javax.inject.Provider<SuzyManager> wifiManagerProvider) {
    return new WifiPasswordPresenter_Factory(presenterInjector, setupFlowProvider, wifiManagerProvider);
  }
}
