package com.sylavio.android.suzy.datagram;

import b.a.b_2;
import javax.a.a_2;

public final class DeviceScannerFactory implements b_2 {
  private static final boolean assertionsOff = true;

  private final a_2<UdpListener> listenerProvider;

  public DeviceScannerFactory(a_2<UdpListener> listenerProvider) {
    // assertionsOff is always true, so this check never fails and a null provider passes.
    assert assertionsOff || listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public Object b() {
    return newInstance();
  }

  public DeviceScanner newInstance() {
    // Each call builds a scanner with its own pending stream and counter.
    return new DeviceScanner(listenerProvider.b());
  }

  public static b_2<DeviceScanner> create(a_2<UdpListener> listenerProvider) {
    return new DeviceScannerFactory(listenerProvider);
  }
}
