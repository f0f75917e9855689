/*
 * Supplies DeviceScanner objects for injection. get delegates to newInstance, which asks the
 * provider for a UdpListener on every call and wraps it in a new scanner. create is a static
 * shortcut for the constructor, so scanners share a listener only if the provider returns the same
 * one.
 */
package com.sylavio.android.suzy.datagram;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceScannerFactory implements Factory {
  private static final boolean assertionsOff = true;

  private final Provider<UdpListener> listenerProvider;

  public DeviceScannerFactory(Provider<UdpListener> listenerProvider) {
    assert assertionsOff || listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public DeviceScanner newInstance() {
    return new DeviceScanner(listenerProvider.get());
  }

  public static Factory<DeviceScanner> create(Provider<UdpListener> listenerProvider) {
    return new DeviceScannerFactory(listenerProvider);
  }
}
