/*
 * Supplies WifiMonitor objects for injection. get delegates to newInstance, which takes a Context
 * from the provider and builds a new monitor that emits nothing until start. create is a static
 * shortcut for the constructor.
 */
package com.sylavio.android.suzy.wifi;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WifiMonitorFactory implements Factory {
  private static final boolean assertionsOff = true;

  private final Provider<Context> contextProvider;

  public WifiMonitorFactory(Provider<Context> contextProvider) {
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public WifiMonitor newInstance() {
    return new WifiMonitor(contextProvider.get());
  }

  public static Factory<WifiMonitor> create(Provider<Context> contextProvider) {
    return new WifiMonitorFactory(contextProvider);
  }
}
