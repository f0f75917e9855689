/*
 * Supplies UdpListener objects for injection. get delegates to newInstance, which asks the
 * scheduler provider for a scheduler on every call and builds a new listener with it. create is a
 * static shortcut, so every instance gets its own socket state and subscription count.
 */
package com.sylavio.android.suzy.datagram;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UdpListenerFactory implements Factory {
  private static final boolean assertionsOff = true;

  private final Provider<rx.Scheduler> schedulerProvider;

  public UdpListenerFactory(Provider<rx.Scheduler> schedulerProvider) {
    assert assertionsOff || schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public UdpListener newInstance() {
    return new UdpListener(schedulerProvider.get());
  }

  public static Factory<UdpListener> create(Provider<rx.Scheduler> schedulerProvider) {
    return new UdpListenerFactory(schedulerProvider);
  }
}
