package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;

/**
 * Supplies ForgotPasswordPresenter instances. Each get() builds a new presenter from the current
 * values of its three providers.
 */
public final class ForgotPasswordPresenterProvider implements b.a.b_2 {
  private final b.a_2<ForgotPasswordPresenter> membersInjector;

  private final javax.a.a_2<AuthManager> authManagerProvider;

  private final javax.a.a_2<AuthErrorMapper> errorMapperProvider;

  private final javax.a.a_2<i.h_2> apiClientProvider;

  public ForgotPasswordPresenterProvider(
      b.a_2<ForgotPasswordPresenter> membersInjector,
      javax.a.a_2<AuthManager> authManagerProvider,
      javax.a.a_2<AuthErrorMapper> errorMapperProvider,
      javax.a.a_2<i.h_2> apiClientProvider) {
    // Checked only when assertions are enabled. With them off, a null provider surfaces on the
    // first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public ForgotPasswordPresenter get() {
    // Constructor arguments go authManager, errorMapper, apiClient in that order. The result of
    // b.a.c_2.a is what callers receive.
    return b.a.c_2.a(
        membersInjector,
        new ForgotPasswordPresenter(
            authManagerProvider.b(), errorMapperProvider.b(), apiClientProvider.b()));
  }

  public static b.a.b_2<ForgotPasswordPresenter> create(
      b.a_2<ForgotPasswordPresenter> membersInjector,
      javax.a.a_2<AuthManager> authManagerProvider,
      javax.a.a_2<AuthErrorMapper> errorMapperProvider,
      javax.a.a_2<i.h_2> apiClientProvider) {
    return new ForgotPasswordPresenterProvider(
        membersInjector, authManagerProvider, errorMapperProvider, apiClientProvider);
  }
}
