package com.sylavio.android.suzy.api;

import i.h_2;

/**
 * Every get() builds a new SuzyConnectionManager from bleClientProvider.b() and passes it with
 * connectionManagerProvider to b.a.c_2.a.
 */
public final class SuzyConnectionManagerProvider implements b.a.b_2 {
  private final b.a_2<SuzyConnectionManager> connectionManagerProvider;
  private final javax.a.a_2<h_2> bleClientProvider;

  public SuzyConnectionManagerProvider(b.a_2<SuzyConnectionManager> connectionManagerProvider, javax.a.a_2<h_2> bleClientProvider) {
    // These null checks use assert, so they only run when assertions are enabled.
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert bleClientProvider != null;
    this.bleClientProvider = bleClientProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public SuzyConnectionManager get() {
    return b.a.c_2.a(connectionManagerProvider, new SuzyConnectionManager(bleClientProvider.b()));
  }

  public static b.a.b_2<SuzyConnectionManager> newProvider(b.a_2<SuzyConnectionManager> connectionManagerProvider, javax.a.a_2<h_2> bleClientProvider) {
    return new SuzyConnectionManagerProvider(connectionManagerProvider, bleClientProvider);
  }
}
