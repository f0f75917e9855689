package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;

/**
 * Supplies SignUpViewModel instances to AuthComponentImpl. Each get() builds a new model from the
 * values its providers return at that moment.
 */
public final class AuthModelProvider implements b.a.b_2 {
  private final b.a_2<SignUpViewModel> membersInjector;

  private final javax.a.a_2<AuthManager> authManagerProvider;

  private final javax.a.a_2<DeviceDataWriter> deviceDataWriterProvider;

  private final javax.a.a_2<DeviceManager> deviceManagerProvider;

  private final javax.a.a_2<AuthErrorMapper> errorMapperProvider;

  private final javax.a.a_2<i.h_2> apiClientProvider;

  public AuthModelProvider(
      b.a_2<SignUpViewModel> membersInjector,
      javax.a.a_2<AuthManager> authManagerProvider,
      javax.a.a_2<DeviceDataWriter> deviceDataWriterProvider,
      javax.a.a_2<DeviceManager> deviceManagerProvider,
      javax.a.a_2<AuthErrorMapper> errorMapperProvider,
      javax.a.a_2<i.h_2> apiClientProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider is stored and
    // fails on the first get().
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

  @Override
  public Object b() {
    return get();
  }

  /**
   * Arguments follow the SignUpViewModel constructor order. The new model and membersInjector are
   * both passed to b.a.c_2.a, and its result is returned.
   */
  public SignUpViewModel get() {
    return b.a.c_2.a(
        membersInjector,
        new SignUpViewModel(
            authManagerProvider.b(),
            deviceDataWriterProvider.b(),
            deviceManagerProvider.b(),
            errorMapperProvider.b(),
            apiClientProvider.b()));
  }

  public static b.a.b_2<SignUpViewModel> create(
      b.a_2<SignUpViewModel> membersInjector,
      javax.a.a_2<AuthManager> authManagerProvider,
      javax.a.a_2<DeviceDataWriter> deviceDataWriterProvider,
      javax.a.a_2<DeviceManager> deviceManagerProvider,
      javax.a.a_2<AuthErrorMapper> errorMapperProvider,
      javax.a.a_2<i.h_2> apiClientProvider) {
    return new AuthModelProvider(
        membersInjector,
        authManagerProvider,
        deviceDataWriterProvider,
        deviceManagerProvider,
        errorMapperProvider,
        apiClientProvider);
  }
}
