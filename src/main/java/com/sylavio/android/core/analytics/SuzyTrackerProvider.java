package com.sylavio.android.core.analytics;

import com.sylavio.android.core.backend.AuthManager;

/**
 * Builds a new SuzyTracker on each call, asking authProvider for an AuthManager every time.
 * Whether that instance is shared depends on authProvider.
 */
public final class SuzyTrackerProvider implements b.a.b_2<SuzyTracker> {
  private final javax.a.a_2<AuthManager> authProvider;

  public SuzyTrackerProvider(javax.a.a_2<AuthManager> authProvider) {
    // This check only runs with assertions enabled. Otherwise a null provider fails later, inside
    // create().
    assert authProvider != null;
    this.authProvider = authProvider;
  }

  @Override
  public SuzyTracker b() {
    return create();
  }

  public SuzyTracker create() {
    return new SuzyTracker(authProvider.b());
  }

  public static b.a.b_2<SuzyTracker> of(javax.a.a_2<AuthManager> authProvider) {
    return new SuzyTrackerProvider(authProvider);
  }
}
