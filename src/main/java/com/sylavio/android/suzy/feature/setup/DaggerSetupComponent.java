/*
 * Builds and holds the object graph for the Suzy setup screens: Builder takes an AppComponent,
 * build() hands it to the private constructor, initialize wires every provider and members
 * injector once, and each inject method then fills one screen type's fields from those. Providers
 * wrapped in DoubleCheck return one instance per component, so the one SetupFlow made here reaches
 * every presenter and view that takes setupFlowProvider, and that is how the setup pages exchange
 * events. App-wide services are not built here; the small provider classes at the end fetch them
 * from the AppComponent when get() is called. initialize runs inside the constructor, so no inject
 * call can come before it.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.bluetooth.BondStateMonitor;
import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.api.DeviceApi;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.setup.bluetooth.BluetoothSearchPresenter;
import com.sylavio.android.suzy.feature.setup.bluetooth.BluetoothSearchPresenter_Factory;
import com.sylavio.android.suzy.feature.setup.bluetooth.BluetoothSearchResultsView;
import com.sylavio.android.suzy.feature.setup.bluetooth.BluetoothSearchResultsView_MembersInjector;
import com.sylavio.android.suzy.feature.setup.wifi.ExplainWifiSearchView;
import com.sylavio.android.suzy.feature.setup.wifi.ExplainWifiSearchView_MembersInjector;
import com.sylavio.android.suzy.feature.setup.wifi.NoWifiSearchResultsView;
import com.sylavio.android.suzy.feature.setup.wifi.NoWifiSearchResultsView_MembersInjector;
import com.sylavio.android.suzy.feature.setup.wifi.WifiPasswordPresenter;
import com.sylavio.android.suzy.feature.setup.wifi.WifiPasswordPresenter_Factory;
import com.sylavio.android.suzy.feature.setup.wifi.WifiPasswordView;
import com.sylavio.android.suzy.feature.setup.wifi.WifiPasswordView_MembersInjector;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSearchModel_Factory;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSearchResultsView;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSearchResultsView_MembersInjector;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSetupPresenter;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSsidPresenter;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSsidPresenter_Factory;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSsidView;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSsidView_MembersInjector;
import com.sylavio.android.suzy.feature.setup.wps.ExplainWpsPresenter;
import com.sylavio.android.suzy.feature.setup.wps.ExplainWpsPresenterFactory;
import com.sylavio.android.suzy.feature.setup.wps.ExplainWpsSetupView;
import com.sylavio.android.suzy.feature.setup.wps.ExplainWpsSetupView_MembersInjector;
import com.sylavio.android.suzy.permission.PermissionTracker;
import com.sylavio.android.suzy.wifi.WifiMonitor;

/**
 * Each built instance is a separate graph: two components built from one AppComponent get separate
 * SetupFlow and presenter instances while reading services from the same AppComponent getters.
 */
public final class DaggerSetupComponent implements SetupComponent {
  /**
   * All fields are assigned once in initialize and not reassigned afterwards; each MembersInjector
   * field is used by exactly one inject overload below, and the DoubleCheck presenter providers
   * are reached only through those injectors.
   */
  private dagger.MembersInjector<ExplainWifiSearchView> explainWifiSearchViewMembersInjector;
  private javax.inject.Provider<WifiSetupPresenter> wifiSearchModelProvider;
  private dagger.MembersInjector<WifiSearchResultsView> wifiSearchResultsViewMembersInjector;
  private dagger.MembersInjector<NoWifiSearchResultsView> noWifiSearchResultsViewMembersInjector;
  private javax.inject.Provider<WifiSsidPresenter> wifiSsidPresenterProvider;
  private dagger.MembersInjector<WifiSsidView> wifiSsidViewMembersInjector;
  private javax.inject.Provider<WifiPasswordPresenter> wifiPasswordPresenterProvider;
  private dagger.MembersInjector<WifiPasswordView> wifiPasswordViewMembersInjector;
  private dagger.MembersInjector<SetupPageAdapter> setupPageAdapterMembersInjector;
  private javax.inject.Provider<SuzyIntroPresenter> suzyIntroPresenterProvider;
  private dagger.MembersInjector<SuzyIntroActivity> suzyIntroActivityMembersInjector;
  private javax.inject.Provider<SetupFlow> setupFlowProvider;
  private javax.inject.Provider<AuthManager> authManagerProvider;
  private javax.inject.Provider<SuzyManager> suzyManagerProvider;
  private javax.inject.Provider<ConnectionManager> connectionManagerProvider;
  private javax.inject.Provider<DeviceApi> deviceApiProvider;
  private javax.inject.Provider<SuzyRepository> suzyRepositoryProvider;
  private javax.inject.Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider;
  private javax.inject.Provider<BondStateMonitor> bondStateMonitorProvider;
  private javax.inject.Provider<DeviceScanner> deviceScannerProvider;
  private javax.inject.Provider<FirmwareCompatibility> firmwareCompatibilityProvider;
  private javax.inject.Provider<SuzyTracker> suzyTrackerProvider;
  /**
   * Holds the rx.Scheduler that ImageLoaderProvider reads from getImageLoader();
   * SetupPresenterFactory takes it as its final argument.
   */
  private javax.inject.Provider<rx.Scheduler> imageLoaderProvider;
  private javax.inject.Provider<SetupPresenter> setupPresenterProvider;
  private javax.inject.Provider<PermissionTracker> permissionTrackerProvider;
  private dagger.MembersInjector<SuzySetupActivity> suzySetupActivityMembersInjector;
  private javax.inject.Provider<BluetoothSearchPresenter> bluetoothSearchPresenterProvider;
  private dagger.MembersInjector<BluetoothSearchResultsView> bluetoothSearchResultsViewMembersInjector;
  private javax.inject.Provider<WifiMonitor> wifiMonitorProvider;
  private javax.inject.Provider<CheckWifiPresenter> checkWifiPresenterProvider;
  private dagger.MembersInjector<CheckWifiView> checkWifiViewMembersInjector;
  private dagger.MembersInjector<CheckWpsView> checkWpsViewMembersInjector;
  private javax.inject.Provider<ExplainWpsPresenter> explainWpsPresenterProvider;
  private dagger.MembersInjector<ExplainWpsSetupView> explainWpsSetupViewMembersInjector;

  /**
   * Assignments follow dependency order because each create call captures the current value of the
   * fields it is given: setupFlowProvider, for instance, must be set before everything that takes
   * it, or those factories and injectors would be handed null.
   */
  private void initialize(final Builder builder) {
        // MembersInjectors.noOp() leaves the new presenter without field injection, and
        // DoubleCheck caches the first presenter built, so every later get() returns that same
        // object; the intro activity injector below is its only user.
        this.suzyIntroPresenterProvider = dagger.internal.DoubleCheck.provider(SuzyIntroPresenterFactory.create(dagger.internal.MembersInjectors.noOp()));
        this.suzyIntroActivityMembersInjector =
            SuzyIntroActivity_MembersInjector.create(suzyIntroPresenterProvider);
        // SetupFlow_Factory returns a new SetupFlow on every get(); this DoubleCheck wrapper turns
        // that into one SetupFlow per component, so pages and presenters that emit and subscribe
        // meet on the same subjects. Without it each consumer would get its own SetupFlow and
        // events would not pass between them.
        this.setupFlowProvider = dagger.internal.DoubleCheck.provider(SetupFlow_Factory.create());
        // Each of these captures builder.appComponent now; the Builder itself is not kept, so
        // calling appComponent(...) on it after build() does not affect this component.
        this.authManagerProvider = new AuthManagerProvider(builder.appComponent);
        this.suzyManagerProvider = new SuzyManagerProvider(builder.appComponent);
        this.connectionManagerProvider = new ConnectionManagerProvider(builder.appComponent);
        this.deviceApiProvider = new DeviceApiProvider(builder.appComponent);
        this.suzyRepositoryProvider = new SuzyRepositoryProvider(builder.appComponent);
        this.bluetoothStateMonitorProvider = new BluetoothStateMonitorProvider(builder.appComponent);
        this.bondStateMonitorProvider = new BondStateMonitorProvider(builder.appComponent);
        this.deviceScannerProvider = new DeviceScannerProvider(builder.appComponent);
        this.firmwareCompatibilityProvider = new FirmwareCompatibilityProvider(builder.appComponent);
        this.suzyTrackerProvider = new SuzyTrackerProvider(builder.appComponent);
        this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
        // SetupPresenter takes the shared SetupFlow plus eleven services from the AppComponent;
        // its single instance is created on the first get(), which happens when a
        // SuzySetupActivity is injected, and is reused for every later activity injected from this
        // component.
        this.setupPresenterProvider =
            dagger.internal.DoubleCheck.provider(
                SetupPresenterFactory.create(
                    dagger.internal.MembersInjectors.noOp(),
                    setupFlowProvider,
                    authManagerProvider,
                    suzyManagerProvider,
                    connectionManagerProvider,
                    deviceApiProvider,
                    suzyRepositoryProvider,
                    bluetoothStateMonitorProvider,
                    bondStateMonitorProvider,
                    deviceScannerProvider,
                    firmwareCompatibilityProvider,
                    suzyTrackerProvider,
                    imageLoaderProvider));
        // Used only by the SuzySetupActivity injector, which reads it after the presenter.
        this.permissionTrackerProvider = new PermissionTrackerProvider(builder.appComponent);
        this.suzySetupActivityMembersInjector =
            SuzySetupActivity_MembersInjector.create(
                setupPresenterProvider, permissionTrackerProvider);
        // The remaining presenter providers follow the same pattern: noOp injection, DoubleCheck
        // caching and setupFlowProvider, plus one AppComponent service where the presenter needs
        // it.
        this.bluetoothSearchPresenterProvider =
            dagger.internal.DoubleCheck.provider(BluetoothSearchPresenter_Factory.create(dagger.internal.MembersInjectors.noOp(), setupFlowProvider));
        this.bluetoothSearchResultsViewMembersInjector =
            BluetoothSearchResultsView_MembersInjector.create(bluetoothSearchPresenterProvider);
        // WifiMonitorProvider has no user other than CheckWifiPresenterFactory.
        this.wifiMonitorProvider = new WifiMonitorProvider(builder.appComponent);
        this.checkWifiPresenterProvider =
            dagger.internal.DoubleCheck.provider(
                CheckWifiPresenterFactory.create(
                    dagger.internal.MembersInjectors.noOp(), setupFlowProvider, wifiMonitorProvider));
        this.checkWifiViewMembersInjector = CheckWifiInjector.create(checkWifiPresenterProvider);
        // CheckWpsView's injector is given setupFlowProvider directly instead of a presenter
        // provider, as are the ExplainWifiSearchView, NoWifiSearchResultsView and SetupPageAdapter
        // injectors.
        this.checkWpsViewMembersInjector = CheckWpsInjector.create(setupFlowProvider);
        this.explainWpsPresenterProvider =
            dagger.internal.DoubleCheck.provider(
                ExplainWpsPresenterFactory.create(dagger.internal.MembersInjectors.noOp(), setupFlowProvider));
        this.explainWpsSetupViewMembersInjector =
            ExplainWpsSetupView_MembersInjector.create(explainWpsPresenterProvider);
        this.explainWifiSearchViewMembersInjector =
            ExplainWifiSearchView_MembersInjector.create(setupFlowProvider);
        // Declared as Provider<WifiSetupPresenter> and filled from WifiSearchModel_Factory;
        // WifiSearchResultsView's injector is its only user.
        this.wifiSearchModelProvider =
            dagger.internal.DoubleCheck.provider(WifiSearchModel_Factory.create(dagger.internal.MembersInjectors.noOp(), setupFlowProvider));
        this.wifiSearchResultsViewMembersInjector =
            WifiSearchResultsView_MembersInjector.create(wifiSearchModelProvider);
        this.noWifiSearchResultsViewMembersInjector =
            NoWifiSearchResultsView_MembersInjector.create(setupFlowProvider);
        // The SSID and password presenters are built with the same two dependencies but through
        // separate DoubleCheck providers, so each of those page types gets its own presenter
        // instance.
        this.wifiSsidPresenterProvider =
            dagger.internal.DoubleCheck.provider(
                WifiSsidPresenter_Factory.create(dagger.internal.MembersInjectors.noOp(), setupFlowProvider, suzyManagerProvider));
        this.wifiSsidViewMembersInjector = WifiSsidView_MembersInjector.create(wifiSsidPresenterProvider);
        this.wifiPasswordPresenterProvider =
            dagger.internal.DoubleCheck.provider(
                WifiPasswordPresenter_Factory.create(
                    dagger.internal.MembersInjectors.noOp(), setupFlowProvider, suzyManagerProvider));
        this.wifiPasswordViewMembersInjector = WifiPasswordView_MembersInjector.create(wifiPasswordPresenterProvider);
        // SetupPageAdapter gets the same SetupFlow as the presenters above, so updateActions and
        // goBack calls made from pages it creates reach subscribers on that SetupFlow.
        this.setupPageAdapterMembersInjector =
            SetupPageAdapter_MembersInjector.create(setupFlowProvider);
  }

  /**
   * Private, so a component is made only through Builder.build(), which has already ensured
   * appComponent is non-null before initialize reads it.
   */
  private DaggerSetupComponent(Builder builder) {
    // Checked only when assertions are enabled; build() passes this, so it never passes null.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a new Builder on each call; appComponent(...) must be given before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each inject overload forwards to the injector that initialize built for that type, so the
   * target's fields come from the providers wired there.
   */
  @Override
  public void inject(SuzyIntroActivity target) {
    suzyIntroActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SuzySetupActivity target) {
    // Another SuzySetupActivity injected from this component receives the same SetupPresenter
    // object, because the provider behind this injector is wrapped in DoubleCheck.
    suzySetupActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BluetoothSearchResultsView target) {
    bluetoothSearchResultsViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CheckWifiView target) {
    checkWifiViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CheckWpsView target) {
    checkWpsViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ExplainWpsSetupView target) {
    explainWpsSetupViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ExplainWifiSearchView target) {
    explainWifiSearchViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(WifiSearchResultsView target) {
    wifiSearchResultsViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NoWifiSearchResultsView target) {
    noWifiSearchResultsViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(WifiSsidView target) {
    wifiSsidViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(WifiPasswordView target) {
    wifiPasswordViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SetupPageAdapter target) {
    // SetupPageAdapter's constructor calls this with itself, using the component from
    // SuzySetupActivity.getComponent().
    setupPageAdapterMembersInjector.injectMembers(target);
  }

  /**
   * Holds only the AppComponent; build() does not clear it, so each build() call returns a new
   * component with its own SetupFlow and presenters over the same AppComponent.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public SetupComponent build() {
      // A Builder whose setter was never called still has a null field, so the missing dependency
      // is reported here with an IllegalStateException naming AppComponent's canonical class name.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSetupComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Preconditions.checkNotNull throws NullPointerException for a null argument, so a null call
      // leaves any previously set value in place.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
  
  /**
   * Like the provider classes after it, this holds only the AppComponent and calls the getter on
   * every get() call. Nothing is cached here, so each call reflects what the app component returns
   * at that moment.
   */
  private static class WifiMonitorProvider implements javax.inject.Provider<WifiMonitor> {
    private final AppComponent appComponent;

    WifiMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WifiMonitor get() {
      // checkNotNull turns a null from the AppComponent getter into a NullPointerException with
      // the message below, raised when get() is called rather than when the component is built.
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyFeature(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the SuzySetupActivity injector, once per injection.
   */
  private static class PermissionTrackerProvider implements javax.inject.Provider<PermissionTracker> {
    private final AppComponent appComponent;

    PermissionTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PermissionTracker get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyNetwork(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Consumed only by SetupPresenterFactory, as are the providers below for the tracker, firmware
   * compatibility, device scanner, bond state, Bluetooth state, repository, device API, connection
   * manager and auth manager.
   */
  private static class ImageLoaderProvider implements javax.inject.Provider<rx.Scheduler> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public rx.Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyTrackerProvider implements javax.inject.Provider<SuzyTracker> {
    private final AppComponent appComponent;

    SuzyTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyTracker get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirmwareCompatibilityProvider implements javax.inject.Provider<FirmwareCompatibility> {
    private final AppComponent appComponent;

    FirmwareCompatibilityProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirmwareCompatibility get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getFirmwareServer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeviceScannerProvider implements javax.inject.Provider<DeviceScanner> {
    private final AppComponent appComponent;

    DeviceScannerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeviceScanner get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BondStateMonitorProvider implements javax.inject.Provider<BondStateMonitor> {
    private final AppComponent appComponent;

    BondStateMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BondStateMonitor get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BluetoothStateMonitorProvider implements javax.inject.Provider<BluetoothStateMonitor> {
    private final AppComponent appComponent;

    BluetoothStateMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BluetoothStateMonitor get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyAudio(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyRepositoryProvider implements javax.inject.Provider<SuzyRepository> {
    private final AppComponent appComponent;

    SuzyRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyProtocol(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeviceApiProvider implements javax.inject.Provider<DeviceApi> {
    private final AppComponent appComponent;

    DeviceApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeviceApi get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyStatus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConnectionManagerProvider implements javax.inject.Provider<ConnectionManager> {
    private final AppComponent appComponent;

    ConnectionManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConnectionManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSuzyRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Unlike the other AppComponent providers feeding SetupPresenter, this one is also passed to
   * WifiSsidPresenter_Factory and WifiPasswordPresenter_Factory.
   */
  private static class SuzyManagerProvider implements javax.inject.Provider<SuzyManager> {
    private final AppComponent appComponent;

    SuzyManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getFirmwareState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthManagerProvider implements javax.inject.Provider<AuthManager> {
    private final AppComponent appComponent;

    AuthManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
