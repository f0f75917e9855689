package com.sylavio.android.suzy.feature.setup.wifi;

import b.a.b_2;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

/**
 * Each call builds a new WifiSetupPresenter from the current SetupFlow value, then passes it with
 * modelInjector to b.a.c_2.a.
 */
public final class WifiSearchModel_Factory implements b_2<WifiSetupPresenter> {
  private final b.a_2<WifiSetupPresenter> modelInjector;

  private final javax.a.a_2<SetupFlow> setupFlowProvider;

  public WifiSearchModel_Factory(b.a_2<WifiSetupPresenter> modelInjector, javax.a.a_2<SetupFlow> setupFlowProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled.
    assert modelInjector != null;
    this.modelInjector = modelInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  @Override
  public WifiSetupPresenter b() {
    return b.a.c_2.a(modelInjector, new WifiSetupPresenter(setupFlowProvider.b()));
  }

  public static b_2<WifiSetupPresenter> create(b.a_2<WifiSetupPresenter> modelInjector, javax.a.a_2<SetupFlow> setupFlowProvider) {
    return new WifiSearchModel_Factory(modelInjector, setupFlowProvider);
  }
}
