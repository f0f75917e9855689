/*
 * Dagger factory whose get() builds a new SuzyCommands on each call from the connection manager
 * that its provider returns; newProvider only wraps the constructor.
 */
package com.sylavio.android.suzy.api;

public final class SuzyCommandsProvider implements dagger.internal.Factory {
  private final javax.inject.Provider<SuzyConnectionManager> connectionManagerProvider;

  public SuzyCommandsProvider(javax.inject.Provider<SuzyConnectionManager> connectionManagerProvider) {
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public SuzyCommands get() {
    return new SuzyCommands(connectionManagerProvider.get());
  }

  public static dagger.internal.Factory<SuzyCommands> newProvider(javax.inject.Provider<SuzyConnectionManager> connectionManagerProvider) {
    return new SuzyCommandsProvider(connectionManagerProvider);
  }
}
