/*
 * Dagger factory for SuzyConnectionManager. The Scheduler passed to the constructor comes from
 * bleClientProvider. Because get() constructs anew each time, every call yields a separate manager
 * with its own connection map and executor.
 */
package com.sylavio.android.suzy.api;

import rx.Scheduler;

/**
 * Every get() builds a new SuzyConnectionManager from bleClientProvider.get() and passes it with
 * connectionManagerProvider to MembersInjectors.injectMembers.
 */
public final class SuzyConnectionManagerProvider implements dagger.internal.Factory {
  private final dagger.MembersInjector<SuzyConnectionManager> connectionManagerProvider;
  private final javax.inject.Provider<Scheduler> bleClientProvider;

  public SuzyConnectionManagerProvider(dagger.MembersInjector<SuzyConnectionManager> connectionManagerProvider, javax.inject.Provider<Scheduler> bleClientProvider) {
    // These asserts check only when assertions are enabled; otherwise a null argument first fails
    // inside get().
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert bleClientProvider != null;
    this.bleClientProvider = bleClientProvider;
  }

  public SuzyConnectionManager get() {
    // Construction happens before member injection, so injected members are not yet set while the
    // constructor runs.
    return dagger.internal.MembersInjectors.injectMembers(connectionManagerProvider, new SuzyConnectionManager(bleClientProvider.get()));
  }

  public static dagger.internal.Factory<SuzyConnectionManager> newProvider(dagger.MembersInjector<SuzyConnectionManager> connectionManagerProvider, javax.inject.Provider<Scheduler> bleClientProvider) {
    return new SuzyConnectionManagerProvider(connectionManagerProvider, bleClientProvider);
  }
}
