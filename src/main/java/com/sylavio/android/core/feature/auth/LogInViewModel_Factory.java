/*
 * Builds a new LogInViewModel on each get call. It pulls one value from each of its six providers
 * in constructor argument order, constructs the view model, and passes it through the members
 * injector before returning it. The static create method and the constructor take the same seven
 * arguments in the same order.
 */
package com.sylavio.android.core.feature.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import javax.inject.Provider;

import rx.Scheduler;

public final class LogInViewModel_Factory implements Factory<LogInViewModel> {
  private final MembersInjector<LogInViewModel> membersInjector;

  private final Provider<AuthManager> authUseCaseProvider;

  private final Provider<DeviceDataWriter> sessionStoreProvider;

  private final Provider<DeviceManager> apiClientProvider;

  private final Provider<SuzyManager> userServiceProvider;

  private final Provider<AuthErrorMapper> errorMapperProvider;

  private final Provider<Scheduler> schedulerProvider;

  public LogInViewModel_Factory(
      MembersInjector<LogInViewModel> membersInjector,
      Provider<AuthManager> authUseCaseProvider,
      Provider<DeviceDataWriter> sessionStoreProvider,
      Provider<DeviceManager> apiClientProvider,
      Provider<SuzyManager> userServiceProvider,
      Provider<AuthErrorMapper> errorMapperProvider,
      Provider<Scheduler> schedulerProvider) {
    // These asserts reject null arguments only when Java assertions are enabled; otherwise a null
    // provider is stored and fails only when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert authUseCaseProvider != null;
    this.authUseCaseProvider = authUseCaseProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LogInViewModel get() {
    // Nothing is cached: two get calls construct two view models, each built from its own round of
    // provider.get() results.
    return MembersInjectors.injectMembers(
        membersInjector,
        new LogInViewModel(
            authUseCaseProvider.get(),
            sessionStoreProvider.get(),
            apiClientProvider.get(),
            userServiceProvider.get(),
            errorMapperProvider.get(),
            schedulerProvider.get()));
  }

  /**
   * Returns the new factory as the Factory interface type, with no checks beyond those in the
   * constructor.
   */
  public static Factory<LogInViewModel> create(
      MembersInjector<LogInViewModel> membersInjector,
      Provider<AuthManager> authUseCaseProvider,
      Provider<DeviceDataWriter> sessionStoreProvider,
      Provider<DeviceManager> apiClientProvider,
      Provider<SuzyManager> userServiceProvider,
      Provider<AuthErrorMapper> errorMapperProvider,
      Provider<Scheduler> schedulerProvider) {
    return new LogInViewModel_Factory(
        membersInjector,
        authUseCaseProvider,
        sessionStoreProvider,
        apiClientProvider,
        userServiceProvider,
        errorMapperProvider,
        schedulerProvider);
  }
}
