package com.sylavio.android.suzy.datagram;

import b.a.b_2;
import javax.a.a_2;

public final class UdpListenerFactory implements b_2 {
  private static final boolean assertionsOff = true;

  private final a_2<i.h_2> schedulerProvider;

  public UdpListenerFactory(a_2<i.h_2> schedulerProvider) {
    // assertionsOff is always true, so this check never fails and a null provider passes.
    assert assertionsOff || schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object b() {
    return newInstance();
  }

  public UdpListener newInstance() {
    // Each call builds its own UdpListener, and so its own socket.
    return new UdpListener(schedulerProvider.b());
  }

  public static b_2<UdpListener> create(a_2<i.h_2> schedulerProvider) {
    return new UdpListenerFactory(schedulerProvider);
  }
}
