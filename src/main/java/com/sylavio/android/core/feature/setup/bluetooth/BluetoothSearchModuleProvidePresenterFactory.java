package com.sylavio.android.core.feature.setup.bluetooth;

import com.c.a.ac;

import i.h_2;

/**
 * Creates a BluetoothSearchPresenter from the module, taking a client and scheduler from their
 * providers on every get.
 */
public final class BluetoothSearchModuleProvidePresenterFactory implements b.a.b_2 {
  private final BluetoothSearchModule moduleInstance;

  private final javax.a.a_2<ac> clientProvider;

  private final javax.a.a_2<h_2> schedulerProvider;

  public BluetoothSearchModuleProvidePresenterFactory(
      BluetoothSearchModule moduleInstance,
      javax.a.a_2<ac> clientProvider,
      javax.a.a_2<h_2> schedulerProvider) {
    // These checks run only when assertions are enabled; otherwise nulls pass through to get.
    assert moduleInstance != null;
    this.moduleInstance = moduleInstance;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public BluetoothSearchPresenter get() {
    // A null presenter from newPresenter fails here with this message instead of reaching the
    // activity.
    return b.a.d_2.a(
        moduleInstance.newPresenter(clientProvider.b(), schedulerProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<BluetoothSearchPresenter> create(
      BluetoothSearchModule moduleInstance,
      javax.a.a_2<ac> clientProvider,
      javax.a.a_2<h_2> schedulerProvider) {
    return new BluetoothSearchModuleProvidePresenterFactory(
        moduleInstance, clientProvider, schedulerProvider);
  }
}
