/*
 * Dagger factory that builds an AuthManager from the Preferences given by prefsProvider; each get
 * or create call constructs a new AuthManager.
 */
package com.sylavio.android.core.backend;

import dagger.internal.Factory;

import com.sylavio.android.core.Preferences;

public final class AuthManagerProvider implements Factory<AuthManager> {
  private final javax.inject.Provider<Preferences> prefsProvider;

  public AuthManagerProvider(javax.inject.Provider<Preferences> prefsProvider) {
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AuthManager get() {
    return create();
  }

  public AuthManager create() {
    // Each new AuthManager starts its own signedIn subject, so separate instances do not share
    // observers.
    return new AuthManager(prefsProvider.get());
  }

  public static Factory<AuthManager> of(javax.inject.Provider<Preferences> prefsProvider) {
    return new AuthManagerProvider(prefsProvider);
  }
}
