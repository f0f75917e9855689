/*
 * Builds BluetoothSearchPresenter instances for the component. It pulls a client and a scheduler
 * from their providers and passes them to the module. The component wraps create's result in
 * DoubleCheck, so get runs once per component in that setup.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import com.polidea.rxandroidble.RxBleClient;

import rx.Scheduler;

public final class BluetoothSearchModuleProvidePresenterFactory implements dagger.internal.Factory {
  private final BluetoothSearchModule moduleInstance;

  private final javax.inject.Provider<RxBleClient> clientProvider;

  private final javax.inject.Provider<Scheduler> schedulerProvider;

  public BluetoothSearchModuleProvidePresenterFactory(
      BluetoothSearchModule moduleInstance,
      javax.inject.Provider<RxBleClient> clientProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    // These asserts run only when assertions are enabled.
    assert moduleInstance != null;
    this.moduleInstance = moduleInstance;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BluetoothSearchPresenter get() {
    // Each call asks both providers again. If the module returns a null presenter, this throws
    // NullPointerException with the message shown.
    return dagger.internal.Preconditions.checkNotNull(
        moduleInstance.newPresenter(clientProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<BluetoothSearchPresenter> create(
      BluetoothSearchModule moduleInstance,
      javax.inject.Provider<RxBleClient> clientProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    return new BluetoothSearchModuleProvidePresenterFactory(
        moduleInstance, clientProvider, schedulerProvider);
  }
}
