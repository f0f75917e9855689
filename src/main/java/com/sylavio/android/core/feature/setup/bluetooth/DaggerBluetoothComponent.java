/*
 * Wires the object graph of the Bluetooth search screen. A client and a scheduler drawn from the
 * app component feed the presenter factory, whose output is cached and handed to the activity's
 * members injector. Builder requires an AppComponent and defaults the module to one without a
 * UUID. initialize builds the providers in dependency order, and inject only delegates to the
 * activity injector.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import com.sylavio.android.core.AppComponent;
import com.polidea.rxandroidble.RxBleClient;

import rx.Scheduler;

public final class DaggerBluetoothComponent implements BluetoothSearchComponent {
  private javax.inject.Provider<RxBleClient> clientProvider;

  private javax.inject.Provider<Scheduler> schedulerProvider;

  private javax.inject.Provider<BluetoothSearchPresenter> presenterProvider;

  private dagger.MembersInjector<BluetoothSearchActivity> activityInjector;

  private DaggerBluetoothComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Created before presenterProvider, which needs both this provider and the scheduler provider.
    this.clientProvider =
        new RxBleClientProvider(builder.appComponent);

    this.schedulerProvider =
        new SchedulerProvider(builder.appComponent);

    // DoubleCheck makes the presenter lazy and single per component, so repeat get calls return
    // the same instance.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            BluetoothSearchModuleProvidePresenterFactory.create(
                builder.bluetoothModule, clientProvider, schedulerProvider));

    this.activityInjector = BluetoothSearchActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(BluetoothSearchActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private BluetoothSearchModule bluetoothModule;

    private AppComponent appComponent;

    private Builder() {}

    public BluetoothSearchComponent build() {
      // A missing module falls back to the no-argument one, which leads to an unfiltered scan.
      if (bluetoothModule == null) {
        this.bluetoothModule = new BluetoothSearchModule();
      }
      if (appComponent == null) {
        // The app component has no default and must be set before build.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBluetoothComponent(this);
    }

    public Builder bluetoothModule(BluetoothSearchModule bluetoothModule) {
      // A null argument throws NullPointerException here, instead of at build time.
      this.bluetoothModule = dagger.internal.Preconditions.checkNotNull(bluetoothModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Reads the client from the app component on every get, and throws if the result is null.
   */
  private static class RxBleClientProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    RxBleClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBleClient get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getServiceClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the scheduler from the app component on every get, and fails on null in the same way as
   * the client provider.
   */
  private static class SchedulerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getPicassoLoader(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
