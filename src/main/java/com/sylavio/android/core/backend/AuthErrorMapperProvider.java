package com.sylavio.android.core.backend;

import android.content.Context;

import b.a.b_2;

/**
 * Returns a new AuthErrorMapper on each call, built with whatever Context contextProvider yields.
 */
public final class AuthErrorMapperProvider implements b_2<AuthErrorMapper> {
  private final javax.a.a_2<Context> contextProvider;

  public AuthErrorMapperProvider(javax.a.a_2<Context> contextProvider) {
    // This check only runs with assertions enabled. Otherwise a null provider fails later, inside
    // create().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthErrorMapper b() {
    return create();
  }

  public AuthErrorMapper create() {
    return new AuthErrorMapper(contextProvider.b());
  }

  public static b_2<AuthErrorMapper> of(javax.a.a_2<Context> contextProvider) {
    return new AuthErrorMapperProvider(contextProvider);
  }
}
