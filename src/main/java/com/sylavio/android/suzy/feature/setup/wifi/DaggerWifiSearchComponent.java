package com.sylavio.android.suzy.feature.setup.wifi;

import b.a.d_2;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;
import com.sylavio.android.suzy.feature.setup.SetupFlowModule_ProvideSetupFlowFactory;

/**
 * Wires a WifiSearchActivity from an AppComponent and a WifiSearchModule. build() requires both.
 */
public final class DaggerWifiSearchComponent implements WifiSearchActivityComponent {
  private javax.a.a_2<ConnectionManager> modelProvider;

  private javax.a.a_2<i.h_2> schedulerProvider;

  private javax.a.a_2<WifiNetworksPresenter> presenterProvider;

  private javax.a.a_2<SetupFlow> setupFlowProvider;

  private b.a_2<WifiSearchActivity> activityInjector;

  private DaggerWifiSearchComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters: the presenter factory takes the model and scheduler providers, so those are
    // made first and the injector last.
    this.modelProvider = new ModelProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.presenterProvider = b.a.a_2.a(WifiSearchModule_ProvidePresenterFactory.create(builder.request, modelProvider, schedulerProvider));
    this.setupFlowProvider = b.a.a_2.a(SetupFlowModule_ProvideSetupFlowFactory.create());
    this.activityInjector = WifiSearchActivity_MembersInjector.create(presenterProvider, setupFlowProvider);
  }

  @Override
  public void inject(WifiSearchActivity activity) {
    activityInjector.a(activity);
  }

  public static final class Builder {
    /**
     * Holds the WifiSearchModule, despite the field name.
     */
    private WifiSearchModule request;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming whichever part is unset. The two setters may be called
     * in either order.
     */
    public WifiSearchActivityComponent build() {
      if (request == null) {
        throw new IllegalStateException(WifiSearchModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWifiSearchComponent(this);
    }

    public Builder module(WifiSearchModule module) {
      this.request = d_2.a(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = d_2.a(appComponent);
      return this;
    }
  }

  private static class ModelProvider implements javax.a.a_2<ConnectionManager> {
    private final AppComponent component;

    ModelProvider(AppComponent component) {
      this.component = component;
    }

    /**
     * Asks the app component again on each call.
     */
    @Override
    public ConnectionManager b() {
      return d_2.a(component.getConnectionManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements javax.a.a_2<i.h_2> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public i.h_2 b() {
      return d_2.a(component.getScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
