package com.sylavio.android.suzy.api;

/**
 * Every get() creates a new SuzyCommands around whatever connection manager the provider returns
 * at that moment.
 */
public final class SuzyCommandsProvider implements b.a.b_2 {
  private final javax.a.a_2<SuzyConnectionManager> connectionManagerProvider;

  public SuzyCommandsProvider(javax.a.a_2<SuzyConnectionManager> connectionManagerProvider) {
    // This null check uses assert, so it only runs when assertions are enabled.
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public SuzyCommands get() {
    return new SuzyCommands(connectionManagerProvider.b());
  }

  public static b.a.b_2<SuzyCommands> newProvider(javax.a.a_2<SuzyConnectionManager> connectionManagerProvider) {
    return new SuzyCommandsProvider(connectionManagerProvider);
  }
}
