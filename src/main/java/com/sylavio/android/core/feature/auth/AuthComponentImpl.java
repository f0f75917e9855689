package com.sylavio.android.core.feature.auth;

import android.content.Context;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthErrorMapperProvider;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

/**
 * Wires the four auth screens. Every dependency from outside this feature is read through the
 * AppComponent given to the Builder.
 */
public final class AuthComponentImpl implements AuthComponent {
  private javax.a.a_2<WelcomePresenter> welcomePresenter;

  private b.a_2<WelcomeActivity> welcomeActivityInjector;

  private javax.a.a_2<AuthManager> coreProvider;

  private javax.a.a_2<DeviceDataWriter> apProvider;

  private javax.a.a_2<DeviceManager> sammyProvider;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<AuthErrorMapper> errorResolverProvider;

  private javax.a.a_2<i.h_2> apiProvider;

  private javax.a.a_2<SignUpViewModel> authModelProvider;

  private b.a_2<SignUpActivity> signUpActivityInjector;

  private javax.a.a_2<SuzyManager> suzyProvider;

  private javax.a.a_2<LogInViewModel> logInPresenterProvider;

  private b.a_2<LogInActivity> logInActivityInjector;

  private javax.a.a_2<ForgotPasswordPresenter> forgotPresenterProvider;

  private b.a_2<ForgotPasswordActivity> forgotPasswordActivityInjector;

  /**
   * Only reachable through Builder.build(), which has already rejected a missing AppComponent.
   */
  private AuthComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.welcomePresenter =
        b.a.a_2.a(WelcomePresenterProvider.create(b.a.c_2.a()));
    this.welcomeActivityInjector = WelcomeActivityInjector.create(welcomePresenter);
    this.coreProvider = new CoreComponentProvider(builder.appComponent);
    this.apProvider = new CoreServiceProvider(builder.appComponent);
    this.sammyProvider = new SammyServiceProvider(builder.appComponent);
    this.contextProvider = new ContextProvider(builder.appComponent);
    // The error mapper is built from the context provider, so contextProvider must already be set.
    this.errorResolverProvider =
        AuthErrorMapperProvider.of(contextProvider);
    this.apiProvider = new ApiClientProvider(builder.appComponent);
    // Sign-up, log-in and forgot-password share the same coreProvider, errorResolverProvider and
    // apiProvider instances.
    this.authModelProvider =
        b.a.a_2.a(AuthModelProvider.create(b.a.c_2.a(), coreProvider, apProvider, sammyProvider, errorResolverProvider, apiProvider));
    this.signUpActivityInjector = SignUpActivity_MembersInjector.create(authModelProvider);
    // Only the log-in view model takes a SuzyManager, so this provider is created just before it.
    this.suzyProvider = new SuzyServiceProvider(builder.appComponent);
    this.logInPresenterProvider =
        b.a.a_2.a(LogInViewModel_Factory.create(b.a.c_2.a(), coreProvider, apProvider, sammyProvider, suzyProvider, errorResolverProvider, apiProvider));
    this.logInActivityInjector = LogInActivity_MembersInjector.create(logInPresenterProvider);
    this.forgotPresenterProvider =
        b.a.a_2.a(ForgotPasswordPresenterProvider.create(b.a.c_2.a(), coreProvider, errorResolverProvider, apiProvider));
    this.forgotPasswordActivityInjector =
        ForgotPasswordActivityInjector.create(forgotPresenterProvider);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    welcomeActivityInjector.a(welcomeActivity);
  }

  @Override
  public void inject(SignUpActivity signUpActivity) {
    signUpActivityInjector.a(signUpActivity);
  }

  @Override
  public void inject(LogInActivity logInActivity) {
    logInActivityInjector.a(logInActivity);
  }

  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {
    forgotPasswordActivityInjector.a(forgotPasswordActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public AuthComponent build() {
      // Fails here, at build time, rather than when a screen is first injected. The message names
      // AppComponent by its canonical name.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AuthComponentImpl(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = b.a.d_2.a(appComponent);
      return this;
    }
  }

  /**
   * Each adapter below calls its AppComponent getter on every get() and holds nothing between
   * calls. b() is the untyped entry the factories call, and it forwards to get().
   */
  private static class SuzyServiceProvider implements javax.a.a_2 {
    private final AppComponent component;

    SuzyServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object b() {
      return get();
    }

    public SuzyManager get() {
      return b.a.d_2.a(component.getFirmwareState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiClientProvider implements javax.a.a_2 {
    private final AppComponent component;

    ApiClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object b() {
      return get();
    }

    public i.h_2 get() {
      return b.a.d_2.a(component.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements javax.a.a_2 {
    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object b() {
      return get();
    }

    public Context get() {
      return b.a.d_2.a(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SammyServiceProvider implements javax.a.a_2 {
    private final AppComponent component;

    SammyServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object b() {
      return get();
    }

    public DeviceManager get() {
      return b.a.d_2.a(component.getSammyManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoreServiceProvider implements javax.a.a_2 {
    private final AppComponent component;

    CoreServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object b() {
      return get();
    }

    public DeviceDataWriter get() {
      return b.a.d_2.a(component.getDeviceManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoreComponentProvider implements javax.a.a_2 {
    private final AppComponent component;

    CoreComponentProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object b() {
      return get();
    }

    public AuthManager get() {
      return b.a.d_2.a(component.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
