/*
 * Builds the object graph for WifiSearchActivity. The Builder collects a WifiSearchModule and an
 * AppComponent, and build() will not go on unless both are set. The constructor then wires every
 * provider once in initialize. Two small adapter classes fetch a ConnectionManager and a Scheduler
 * from the AppComponent on each request, and these feed the presenter provider together with the
 * module. The presenter and SetupFlow providers are cached, and inject() fills the activity's
 * fields through a members injector built from those two cached providers.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import dagger.internal.Preconditions;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;
import com.sylavio.android.suzy.feature.setup.SetupFlow_Factory;

public final class DaggerWifiSearchComponent implements WifiSearchActivityComponent {
  private javax.inject.Provider<ConnectionManager> modelProvider;

  private javax.inject.Provider<rx.Scheduler> schedulerProvider;

  private javax.inject.Provider<WifiNetworksPresenter> presenterProvider;

  private javax.inject.Provider<SetupFlow> setupFlowProvider;

  private dagger.MembersInjector<WifiSearchActivity> activityInjector;

  private DaggerWifiSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.modelProvider = new ModelProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    // DoubleCheck memoizes the factory, so the first get() creates the presenter and every later
    // get() on this component returns that same instance.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(WifiNetworksPresenterFactory.create(builder.request, modelProvider, schedulerProvider));
    // Also cached, so each component instance hands out one SetupFlow; building a second component
    // gives a second SetupFlow.
    this.setupFlowProvider = dagger.internal.DoubleCheck.provider(SetupFlow_Factory.create());
    this.activityInjector = WifiSearchActivity_MembersInjector.create(presenterProvider, setupFlowProvider);
  }

  @Override
  public void inject(WifiSearchActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private WifiSearchModule request;

    private AppComponent appComponent;

    private Builder() {}

    public WifiSearchActivityComponent build() {
      // Both setters must run before build(). If either is missing, the failure happens here and
      // names the missing type, instead of surfacing later inside a provider.
      if (request == null) {
        throw new IllegalStateException(WifiSearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWifiSearchComponent(this);
    }

    public Builder module(WifiSearchModule module) {
      this.request = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ModelProvider implements javax.inject.Provider<ConnectionManager> {
    private final AppComponent component;

    ModelProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConnectionManager get() {
      // The app component is asked again on each get(); a null result throws a
      // NullPointerException with this message instead of being passed on.
      return Preconditions.checkNotNull(component.getSuzyRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements javax.inject.Provider<rx.Scheduler> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public rx.Scheduler get() {
      return Preconditions.checkNotNull(component.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
