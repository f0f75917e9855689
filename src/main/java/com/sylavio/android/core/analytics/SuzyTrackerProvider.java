/*
 * Dagger factory that builds a SuzyTracker from the AuthManager supplied by authProvider; each get
 * or create call makes a new tracker.
 */
package com.sylavio.android.core.analytics;

import com.sylavio.android.core.backend.AuthManager;

public final class SuzyTrackerProvider implements dagger.internal.Factory<SuzyTracker> {
  private final javax.inject.Provider<AuthManager> authProvider;

  public SuzyTrackerProvider(javax.inject.Provider<AuthManager> authProvider) {
    // Only checked when the JVM runs with assertions enabled.
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public SuzyTracker get() {
    return create();
  }

  public SuzyTracker create() {
    // AuthManager is fetched from the provider at each call, not cached here.
    return new SuzyTracker(authProvider.get());
  }

  public static dagger.internal.Factory<SuzyTracker> of(javax.inject.Provider<AuthManager> authProvider) {
    return new SuzyTrackerProvider(authProvider);
  }
}
