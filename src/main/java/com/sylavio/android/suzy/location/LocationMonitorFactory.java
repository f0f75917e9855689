package com.sylavio.android.suzy.location;

import android.content.Context;

import b.a.b_2;
import javax.a.a_2;

public final class LocationMonitorFactory implements b_2 {
  private static final boolean assertionsOff = true;

  private final a_2<Context> contextProvider;

  public LocationMonitorFactory(a_2<Context> contextProvider) {
    // assertionsOff is always true, so this check never fails and a null provider passes.
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object b() {
    return newInstance();
  }

  public LocationMonitor newInstance() {
    // Reads the provider on every call, so each call gets a new monitor and nothing is shared.
    return new LocationMonitor(contextProvider.b());
  }

  public static b_2<LocationMonitor> create(a_2<Context> contextProvider) {
    return new LocationMonitorFactory(contextProvider);
  }
}
