/*
 * Builds the object graph for the four auth screens from one AppComponent and fills each screen's
 * presenter or view model field on request. Builder.build refuses to run without an AppComponent;
 * the constructor then calls initialize once. initialize wraps AppComponent getters in small
 * adapter providers and feeds them into factories. Each presenter or model factory is wrapped in
 * DoubleCheck and handed to a member injector. The inject overloads only forward to the matching
 * injector, so every activity injected through the same component receives the same presenter or
 * model instance.
 */
package com.sylavio.android.core.feature.auth;

import android.content.Context;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthErrorMapperProvider;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

public final class AuthComponentImpl implements AuthComponent {
  /**
   * Every provider field is assigned only in initialize and is not reassigned afterwards; the four
   * presenter and model providers are DoubleCheck-wrapped, and the adapter providers are not.
   */
  private javax.inject.Provider<WelcomePresenter> welcomePresenter;

  private dagger.MembersInjector<WelcomeActivity> welcomeActivityInjector;

  private javax.inject.Provider<AuthManager> coreProvider;

  private javax.inject.Provider<DeviceDataWriter> apProvider;

  private javax.inject.Provider<DeviceManager> sammyProvider;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<AuthErrorMapper> errorResolverProvider;

  private javax.inject.Provider<rx.Scheduler> apiProvider;

  private javax.inject.Provider<SignUpViewModel> authModelProvider;

  private dagger.MembersInjector<SignUpActivity> signUpActivityInjector;

  private javax.inject.Provider<SuzyManager> suzyProvider;

  private javax.inject.Provider<LogInViewModel> logInPresenterProvider;

  private dagger.MembersInjector<LogInActivity> logInActivityInjector;

  private javax.inject.Provider<ForgotPasswordPresenter> forgotPresenterProvider;

  private dagger.MembersInjector<ForgotPasswordActivity> forgotPasswordActivityInjector;

  private AuthComponentImpl(Builder builder) {
    // The only caller is Builder.build passing itself, so builder cannot be null here; the assert
    // runs only when JVM assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes get() build the WelcomePresenter on the first call and return that same
    // object on later calls; the no-op injector leaves it exactly as its constructor made it.
    this.welcomePresenter =
        dagger.internal.DoubleCheck.provider(WelcomePresenterProvider.create(dagger.internal.MembersInjectors.noOp()));
    this.welcomeActivityInjector = WelcomeActivityInjector.create(welcomePresenter);
    this.coreProvider = new CoreComponentProvider(builder.appComponent);
    this.apProvider = new CoreServiceProvider(builder.appComponent);
    this.sammyProvider = new SammyServiceProvider(builder.appComponent);
    this.contextProvider = new ContextProvider(builder.appComponent);
    // Unlike the presenter and model factories, this provider is not wrapped in DoubleCheck here.
    this.errorResolverProvider =
        AuthErrorMapperProvider.of(contextProvider);
    this.apiProvider = new ApiClientProvider(builder.appComponent);
    // One SignUpViewModel per component, and its five dependencies are read from AppComponent only
    // when the first get() on this provider happens, not during initialize.
    this.authModelProvider =
        dagger.internal.DoubleCheck.provider(AuthModelProvider.create(dagger.internal.MembersInjectors.noOp(), coreProvider, apProvider, sammyProvider, errorResolverProvider, apiProvider));
    this.signUpActivityInjector = SignUpActivity_MembersInjector.create(authModelProvider);
    this.suzyProvider = new SuzyServiceProvider(builder.appComponent);
    // LogInViewModel takes the same dependencies as the sign-up model plus the SuzyManager.
    this.logInPresenterProvider =
        dagger.internal.DoubleCheck.provider(LogInViewModel_Factory.create(dagger.internal.MembersInjectors.noOp(), coreProvider, apProvider, sammyProvider, suzyProvider, errorResolverProvider, apiProvider));
    this.logInActivityInjector = LogInActivity_MembersInjector.create(logInPresenterProvider);
    // The forgot-password presenter needs only three of the shared providers: auth manager, error
    // mapper and scheduler.
    this.forgotPresenterProvider =
        dagger.internal.DoubleCheck.provider(ForgotPasswordPresenterProvider.create(dagger.internal.MembersInjectors.noOp(), coreProvider, errorResolverProvider, apiProvider));
    this.forgotPasswordActivityInjector =
        ForgotPasswordActivityInjector.create(forgotPresenterProvider);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    // WelcomeActivityInjector throws NullPointerException for a null activity; otherwise it sets
    // the activity's presenter to this component's single WelcomePresenter.
    welcomeActivityInjector.injectMembers(welcomeActivity);
  }

  @Override
  public void inject(SignUpActivity signUpActivity) {
    signUpActivityInjector.injectMembers(signUpActivity);
  }

  @Override
  public void inject(LogInActivity logInActivity) {
    logInActivityInjector.injectMembers(logInActivity);
  }

  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {
    // ForgotPasswordActivityInjector also rejects a null activity before assigning the shared
    // presenter.
    forgotPasswordActivityInjector.injectMembers(forgotPasswordActivity);
  }

  /**
   * The only way to obtain this component, because the constructor is private; appComponent is the
   * one required input.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public AuthComponent build() {
      // Fails fast, naming AppComponent in the message, when appComponent was never set. An
      // explicit null is already refused by the setter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AuthComponentImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException on null; calling the setter again replaces the
     * earlier value, and returning this allows chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each adapter below calls its AppComponent getter on every get() and holds nothing between
   * calls. get() is the entry the factories call.
   */
  private static class SuzyServiceProvider implements javax.inject.Provider {
    /**
     * Always the builder's AppComponent, which build has checked is non-null.
     */
    private final AppComponent component;

    SuzyServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SuzyManager get() {
      // checkNotNull throws NullPointerException with this message if the getter returns null, so
      // a null never reaches a factory; the other adapters behave the same way.
      return dagger.internal.Preconditions.checkNotNull(component.getFirmwareState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Scheduler that ForgotPasswordPresenter passes to observeOn; it also goes to the
   * sign-up and log-in models.
   */
  private static class ApiClientProvider implements javax.inject.Provider {
    private final AppComponent component;

    ApiClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public rx.Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(component.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only to build errorResolverProvider in initialize.
   */
  private static class ContextProvider implements javax.inject.Provider {
    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return dagger.internal.Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the sign-up and log-in model factories.
   */
  private static class SammyServiceProvider implements javax.inject.Provider {
    private final AppComponent component;

    SammyServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DeviceManager get() {
      return dagger.internal.Preconditions.checkNotNull(component.getSammyManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the sign-up and log-in model factories as the DeviceDataWriter argument.
   */
  private static class CoreServiceProvider implements javax.inject.Provider {
    private final AppComponent component;

    CoreServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DeviceDataWriter get() {
      return dagger.internal.Preconditions.checkNotNull(component.getDeviceManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the sign-up, log-in and forgot-password factories.
   */
  private static class CoreComponentProvider implements javax.inject.Provider {
    private final AppComponent component;

    CoreComponentProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AuthManager get() {
      return dagger.internal.Preconditions.checkNotNull(component.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
