/*
 * Supplies CheckBluetoothPresenter instances. Each get constructs a new presenter from the current
 * BluetoothStateMonitor, runs the members injector held in moduleInstance on it, and returns that
 * same object. Nothing is cached here, so every call gives a distinct presenter.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;

public final class CheckBluetoothModuleProvidePresenterFactory implements dagger.internal.Factory {
  private final dagger.MembersInjector<CheckBluetoothPresenter> moduleInstance;

  private final javax.inject.Provider<BluetoothStateMonitor> bluetoothStateProvider;

  public CheckBluetoothModuleProvidePresenterFactory(
      dagger.MembersInjector<CheckBluetoothPresenter> moduleInstance,
      javax.inject.Provider<BluetoothStateMonitor> bluetoothStateProvider) {
    // These asserts run only when assertions are enabled.
    assert moduleInstance != null;
    this.moduleInstance = moduleInstance;
    assert bluetoothStateProvider != null;
    this.bluetoothStateProvider = bluetoothStateProvider;
  }

  @Override
  public CheckBluetoothPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(
        moduleInstance, new CheckBluetoothPresenter(bluetoothStateProvider.get()));
  }

  public static dagger.internal.Factory<CheckBluetoothPresenter> create(
      dagger.MembersInjector<CheckBluetoothPresenter> moduleInstance,
      javax.inject.Provider<BluetoothStateMonitor> bluetoothStateProvider) {
    return new CheckBluetoothModuleProvidePresenterFactory(moduleInstance, bluetoothStateProvider);
  }
}
