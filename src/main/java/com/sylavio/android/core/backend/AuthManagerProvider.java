package com.sylavio.android.core.backend;

import b.a.b_2;

import com.sylavio.android.core.Preferences;

/**
 * Builds a new AuthManager on each call. Each one seeds its own signedIn from FirebaseAuth, so
 * separate instances do not see each other's updates.
 */
public final class AuthManagerProvider implements b_2<AuthManager> {
  private final javax.a.a_2<Preferences> prefsProvider;

  /**
   * This check only runs with assertions enabled.
   */
  public AuthManagerProvider(javax.a.a_2<Preferences> prefsProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AuthManager b() {
    return create();
  }

  public AuthManager create() {
    return new AuthManager(prefsProvider.b());
  }

  public static b_2<AuthManager> of(javax.a.a_2<Preferences> prefsProvider) {
    return new AuthManagerProvider(prefsProvider);
  }
}
