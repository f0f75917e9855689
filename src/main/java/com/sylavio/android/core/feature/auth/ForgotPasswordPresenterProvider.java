/*
 * Factory creating a new ForgotPasswordPresenter on each get() from three providers. The presenter
 * then goes through a members injector whose result is returned. AuthComponentImpl passes a no-op
 * injector and wraps this factory in DoubleCheck, so there one presenter is built per component.
 */
package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;

public final class ForgotPasswordPresenterProvider implements dagger.internal.Factory {
  private final dagger.MembersInjector<ForgotPasswordPresenter> membersInjector;

  private final javax.inject.Provider<AuthManager> authManagerProvider;

  private final javax.inject.Provider<AuthErrorMapper> errorMapperProvider;

  /**
   * Supplies the Scheduler the presenter hands to observeOn for reset results.
   */
  private final javax.inject.Provider<rx.Scheduler> apiClientProvider;

  /**
   * Nulls are caught only by assert, and only when JVM assertions are enabled.
   */
  public ForgotPasswordPresenterProvider(
      dagger.MembersInjector<ForgotPasswordPresenter> membersInjector,
      javax.inject.Provider<AuthManager> authManagerProvider,
      javax.inject.Provider<AuthErrorMapper> errorMapperProvider,
      javax.inject.Provider<rx.Scheduler> apiClientProvider) {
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
  public ForgotPasswordPresenter get() {
    // Constructor arguments go authManager, errorMapper, apiClient in that order. The result of
    // MembersInjectors.injectMembers is what callers receive.
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector,
        new ForgotPasswordPresenter(
            authManagerProvider.get(), errorMapperProvider.get(), apiClientProvider.get()));
  }

  /**
   * Only constructs a factory and caches nothing; the caller adds the single-instance behaviour
   * through DoubleCheck.
   */
  public static dagger.internal.Factory<ForgotPasswordPresenter> create(
      dagger.MembersInjector<ForgotPasswordPresenter> membersInjector,
      javax.inject.Provider<AuthManager> authManagerProvider,
      javax.inject.Provider<AuthErrorMapper> errorMapperProvider,
      javax.inject.Provider<rx.Scheduler> apiClientProvider) {
    return new ForgotPasswordPresenterProvider(
        membersInjector, authManagerProvider, errorMapperProvider, apiClientProvider);
  }
}
