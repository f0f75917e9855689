/*
 * Dagger factory that creates an AuthErrorMapper from the Context supplied by contextProvider,
 * building a new mapper on every get or create call.
 */
package com.sylavio.android.core.backend;

import android.content.Context;

import dagger.internal.Factory;

public final class AuthErrorMapperProvider implements Factory<AuthErrorMapper> {
  private final javax.inject.Provider<Context> contextProvider;

  public AuthErrorMapperProvider(javax.inject.Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthErrorMapper get() {
    return create();
  }

  public AuthErrorMapper create() {
    // The Context is fetched from the provider each time rather than held by the factory.
    return new AuthErrorMapper(contextProvider.get());
  }

  public static Factory<AuthErrorMapper> of(javax.inject.Provider<Context> contextProvider) {
    return new AuthErrorMapperProvider(contextProvider);
  }
}
