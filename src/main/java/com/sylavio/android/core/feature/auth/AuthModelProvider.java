/*
 * Factory that builds a SignUpViewModel from five providers and then passes the new model through
 * a members injector. Each dependency is fetched at the moment get() runs. The factory caches
 * nothing itself; AuthComponentImpl wraps it in DoubleCheck, so there get() runs once per
 * component.
 */
package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;

public final class AuthModelProvider implements dagger.internal.Factory {
  private final dagger.MembersInjector<SignUpViewModel> membersInjector;

  private final javax.inject.Provider<AuthManager> authManagerProvider;

  private final javax.inject.Provider<DeviceDataWriter> deviceDataWriterProvider;

  private final javax.inject.Provider<DeviceManager> deviceManagerProvider;

  private final javax.inject.Provider<AuthErrorMapper> errorMapperProvider;

  private final javax.inject.Provider<rx.Scheduler> apiClientProvider;

  /**
   * Each argument is checked only by assert. With JVM assertions off, a null provider is stored
   * and fails later with NullPointerException inside get().
   */
  public AuthModelProvider(
      dagger.MembersInjector<SignUpViewModel> membersInjector,
      javax.inject.Provider<AuthManager> authManagerProvider,
      javax.inject.Provider<DeviceDataWriter> deviceDataWriterProvider,
      javax.inject.Provider<DeviceManager> deviceManagerProvider,
      javax.inject.Provider<AuthErrorMapper> errorMapperProvider,
      javax.inject.Provider<rx.Scheduler> apiClientProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert deviceDataWriterProvider != null;
    this.deviceDataWriterProvider = deviceDataWriterProvider;
    assert deviceManagerProvider != null;
    this.deviceManagerProvider = deviceManagerProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * Arguments follow the SignUpViewModel constructor order. The new model and membersInjector are
   * both passed to MembersInjectors.injectMembers, and its result is returned.
   */
  @Override
  public SignUpViewModel get() {
    // Each provider's get() runs here, left to right. With AuthComponentImpl's adapters this reads
    // the AppComponent getters afresh and throws NullPointerException if one returns null.
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector,
        new SignUpViewModel(
            authManagerProvider.get(),
            deviceDataWriterProvider.get(),
            deviceManagerProvider.get(),
            errorMapperProvider.get(),
            apiClientProvider.get()));
  }

  /**
   * The static entry AuthComponentImpl uses; it only calls the constructor, so each call yields a
   * new, uncached factory with the same argument order.
   */
  public static dagger.internal.Factory<SignUpViewModel> create(
      dagger.MembersInjector<SignUpViewModel> membersInjector,
      javax.inject.Provider<AuthManager> authManagerProvider,
      javax.inject.Provider<DeviceDataWriter> deviceDataWriterProvider,
      javax.inject.Provider<DeviceManager> deviceManagerProvider,
      javax.inject.Provider<AuthErrorMapper> errorMapperProvider,
      javax.inject.Provider<rx.Scheduler> apiClientProvider) {
    return new AuthModelProvider(
        membersInjector,
        authManagerProvider,
        deviceDataWriterProvider,
        deviceManagerProvider,
        errorMapperProvider,
        apiClientProvider);
  }
}
