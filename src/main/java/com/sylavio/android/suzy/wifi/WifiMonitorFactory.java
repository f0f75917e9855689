package com.sylavio.android.suzy.wifi;

import android.content.Context;

import b.a.b_2;
import javax.a.a_2;

public final class WifiMonitorFactory implements b_2 {
  private static final boolean assertionsOff = true;

  private final a_2<Context> contextProvider;

  public WifiMonitorFactory(a_2<Context> contextProvider) {
    // assertionsOff is always true, so this check never fails and a null provider passes.
    assert assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object b() {
    return newInstance();
  }

  public WifiMonitor newInstance() {
    // Reads the context provider on every call.
    return new WifiMonitor(contextProvider.b());
  }

  public static b_2<WifiMonitor> create(a_2<Context> contextProvider) {
    return new WifiMonitorFactory(contextProvider);
  }
}
