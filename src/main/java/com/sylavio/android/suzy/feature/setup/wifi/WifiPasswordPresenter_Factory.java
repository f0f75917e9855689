package com.sylavio.android.suzy.feature.setup.wifi;

import b.a.b_2;

import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

/**
 * Each call builds a new WifiPasswordPresenter from fresh SetupFlow and SuzyManager provider
 * values.
 */
public final class WifiPasswordPresenter_Factory implements b_2<WifiPasswordPresenter> {
  private final b.a_2<WifiPasswordPresenter> presenterInjector;

  private final javax.a.a_2<SetupFlow> setupFlowProvider;

  private final javax.a.a_2<SuzyManager> wifiManagerProvider;

  public WifiPasswordPresenter_Factory(
      b.a_2<WifiPasswordPresenter> presenterInjector,
      javax.a.a_2<SetupFlow> setupFlowProvider,
      javax.a.a_2<SuzyManager> wifiManagerProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public WifiPasswordPresenter b() {
    return b.a.c_2.a(presenterInjector, new WifiPasswordPresenter(setupFlowProvider.b(), wifiManagerProvider.b()));
  }

  public static b_2<WifiPasswordPresenter> create(
      b.a_2<WifiPasswordPresenter> presenterInjector,
      javax.a.a_2<SetupFlow> setupFlowProvider,
      javax.a.a_2<SuzyManager> wifiManagerProvider) {
    return new WifiPasswordPresenter_Factory(presenterInjector, setupFlowProvider, wifiManagerProvider);
  }
}
