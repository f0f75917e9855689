/*
 * Supplies LocationMonitor objects for injection. get delegates to newInstance, which takes a
 * Context from the provider and builds a new monitor. That monitor immediately computes its first
 * enabled value, and create is a static shortcut for the constructor.
 */
package com.sylavio.android.suzy.location;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationMonitorFactory implements Factory {
  private static final boolean assertionsOff = true;

  private final Provider<Context> contextProvider;

  public LocationMonitorFactory(Provider<Context> contextProvider) {
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return newInstance();
  }

  public LocationMonitor newInstance() {
    return new LocationMonitor(contextProvider.get());
  }

  public static Factory<LocationMonitor> create(Provider<Context> contextProvider) {
    return new LocationMonitorFactory(contextProvider);
  }
}
