package com.sylavio.android.core.feature.setup.bluetooth;

import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;

public final class CheckBluetoothModuleProvidePresenterFactory implements b.a.b_2 {
  private final b.a_2<CheckBluetoothPresenter> moduleInstance;

  private final javax.a.a_2<BluetoothStateMonitor> bluetoothStateProvider;

  public CheckBluetoothModuleProvidePresenterFactory(
      b.a_2<CheckBluetoothPresenter> moduleInstance,
      javax.a.a_2<BluetoothStateMonitor> bluetoothStateProvider) {
    // These checks run only when assertions are enabled.
    assert moduleInstance != null;
    this.moduleInstance = moduleInstance;
    assert bluetoothStateProvider != null;
    this.bluetoothStateProvider = bluetoothStateProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public CheckBluetoothPresenter get() {
    // Each get creates a new presenter with a monitor taken from the provider at that moment.
    return b.a.c_2.a(
        moduleInstance, new CheckBluetoothPresenter(bluetoothStateProvider.b()));
  }

  public static b.a.b_2<CheckBluetoothPresenter> create(
      b.a_2<CheckBluetoothPresenter> moduleInstance,
      javax.a.a_2<BluetoothStateMonitor> bluetoothStateProvider) {
    return new CheckBluetoothModuleProvidePresenterFactory(moduleInstance, bluetoothStateProvider);
  }
}
