package com.sylavio.android.suzy.feature.setup.wifi;

import b.a.b_2;
import b.a.d_2;

import com.sylavio.android.suzy.api.ConnectionManager;

public final class WifiNetworksPresenterFactory implements b_2 {
  private final WifiSearchModule module;

  private final javax.a.a_2<ConnectionManager> storeProvider;

  private final javax.a.a_2<i.h_2> schedulerProvider;

  public WifiNetworksPresenterFactory(
      WifiSearchModule module,
      javax.a.a_2<ConnectionManager> storeProvider,
      javax.a.a_2<i.h_2> schedulerProvider) {
    // These null checks run only when assertions are enabled; otherwise null arguments are stored
    // as given.
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object b() {
    return createPresenter();
  }

  /**
   * Each call builds a new presenter from the providers' current values. The message states the
   * rule that the module's provide method must not return null.
   */
  public WifiNetworksPresenter createPresenter() {
    return d_2.a(
        module.providePresenter(storeProvider.b(), schedulerProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<WifiNetworksPresenter> create(
      WifiSearchModule module,
      javax.a.a_2<ConnectionManager> storeProvider,
      javax.a.a_2<i.h_2> schedulerProvider) {
    return new WifiNetworksPresenterFactory(module, storeProvider, schedulerProvider);
  }
}
