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
 * Implements SetupComponent from one AppComponent. Each dependency taken from the app side goes
 * through a provider class further down. That class keeps only the AppComponent and reads the
 * dependency from it each time it is asked, rather than capturing a value when the component is
 * built.
 */
public final class DaggerSetupComponent implements SetupComponent {
  private b.a_2<ExplainWifiSearchView> explainWifiSearchViewMembersInjector;
  private javax.a.a_2<WifiSetupPresenter> wifiSearchModelProvider;
  private b.a_2<WifiSearchResultsView> wifiSearchResultsViewMembersInjector;
  private b.a_2<NoWifiSearchResultsView> noWifiSearchResultsViewMembersInjector;
  private javax.a.a_2<WifiSsidPresenter> wifiSsidPresenterProvider;
  private b.a_2<WifiSsidView> wifiSsidViewMembersInjector;
  private javax.a.a_2<WifiPasswordPresenter> wifiPasswordPresenterProvider;
  private b.a_2<WifiPasswordView> wifiPasswordViewMembersInjector;
  private b.a_2<SetupPageAdapter> setupPageAdapterMembersInjector;
  private javax.a.a_2<SuzyIntroPresenter> suzyIntroPresenterProvider;
  private b.a_2<SuzyIntroActivity> suzyIntroActivityMembersInjector;
  private javax.a.a_2<SetupFlow> setupFlowProvider;
  private javax.a.a_2<AuthManager> authManagerProvider;
  private javax.a.a_2<SuzyManager> suzyManagerProvider;
  private javax.a.a_2<ConnectionManager> connectionManagerProvider;
  private javax.a.a_2<DeviceApi> deviceApiProvider;
  private javax.a.a_2<SuzyRepository> suzyRepositoryProvider;
  private javax.a.a_2<BluetoothStateMonitor> bluetoothStateMonitorProvider;
  private javax.a.a_2<BondStateMonitor> bondStateMonitorProvider;
  private javax.a.a_2<DeviceScanner> deviceScannerProvider;
  private javax.a.a_2<FirmwareCompatibility> firmwareCompatibilityProvider;
  private javax.a.a_2<SuzyTracker> suzyTrackerProvider;
  private javax.a.a_2<i.h_2> imageLoaderProvider;
  private javax.a.a_2<SetupPresenter> setupPresenterProvider;
  private javax.a.a_2<PermissionTracker> permissionTrackerProvider;
  private b.a_2<SuzySetupActivity> suzySetupActivityMembersInjector;
  private javax.a.a_2<BluetoothSearchPresenter> bluetoothSearchPresenterProvider;
  private b.a_2<BluetoothSearchResultsView> bluetoothSearchResultsViewMembersInjector;
  private javax.a.a_2<WifiMonitor> wifiMonitorProvider;
  private javax.a.a_2<CheckWifiPresenter> checkWifiPresenterProvider;
  private b.a_2<CheckWifiView> checkWifiViewMembersInjector;
  private b.a_2<CheckWpsView> checkWpsViewMembersInjector;
  private javax.a.a_2<ExplainWpsPresenter> explainWpsPresenterProvider;
  private b.a_2<ExplainWpsSetupView> explainWpsSetupViewMembersInjector;

  /**
   * Runs once, from the constructor. Order matters: each create call receives the current value of
   * the fields passed to it, so a field read before its own assignment would be passed as null.
   * For example, setupFlowProvider must be assigned before the eleven statements below that pass
   * it.
   */
  private void initialize(final Builder builder) {
        // The intro presenter takes nothing from the app component, so it can be built before any
        // app-side provider exists.
        this.suzyIntroPresenterProvider = b.a.a_2.a(SuzyIntroPresenterFactory.create(b.a.c_2.a()));
        this.suzyIntroActivityMembersInjector =
            SuzyIntroActivity_MembersInjector.create(suzyIntroPresenterProvider);
        // Every setup presenter, view injector and the page adapter below receive this same
        // setupFlowProvider field value.
        this.setupFlowProvider = b.a.a_2.a(SetupFlow_Factory.create());
        // builder.appComponent is never null here, because build() refuses to construct without
        // it. These providers only store the reference, so nothing is called on the app component
        // yet.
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
        // The twelve providers passed here must all be assigned above; moving this statement
        // earlier would hand the factory nulls.
        this.setupPresenterProvider =
            b.a.a_2.a(
                SetupPresenter_Factory.create(
                    b.a.c_2.a(),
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
        // Only the setup activity injector uses this, so it is assigned just before that injector.
        this.permissionTrackerProvider = new PermissionTrackerProvider(builder.appComponent);
        this.suzySetupActivityMembersInjector =
            SuzySetupActivity_MembersInjector.create(
                setupPresenterProvider, permissionTrackerProvider);
        this.bluetoothSearchPresenterProvider =
            b.a.a_2.a(BluetoothSearchPresenter_Factory.create(b.a.c_2.a(), setupFlowProvider));
        this.bluetoothSearchResultsViewMembersInjector =
            BluetoothSearchResultsView_MembersInjector.create(bluetoothSearchPresenterProvider);
        // Assigned here because the check-Wi-Fi presenter on the next statement is its only user.
        this.wifiMonitorProvider = new WifiMonitorProvider(builder.appComponent);
        this.checkWifiPresenterProvider =
            b.a.a_2.a(
                CheckWifiPresenterFactory.create(
                    b.a.c_2.a(), setupFlowProvider, wifiMonitorProvider));
        this.checkWifiViewMembersInjector = CheckWifiInjector.create(checkWifiPresenterProvider);
        // The CheckWps, ExplainWifiSearch and NoWifiSearchResults views take setupFlowProvider
        // directly, with no presenter of their own.
        this.checkWpsViewMembersInjector = CheckWpsInjector.create(setupFlowProvider);
        this.explainWpsPresenterProvider =
            b.a.a_2.a(
                ExplainWpsPresenterFactory.create(b.a.c_2.a(), setupFlowProvider));
        this.explainWpsSetupViewMembersInjector =
            ExplainWpsSetupView_MembersInjector.create(explainWpsPresenterProvider);
        this.explainWifiSearchViewMembersInjector =
            ExplainWifiSearchView_MembersInjector.create(setupFlowProvider);
        this.wifiSearchModelProvider =
            b.a.a_2.a(WifiSearchModel_Factory.create(b.a.c_2.a(), setupFlowProvider));
        this.wifiSearchResultsViewMembersInjector =
            WifiSearchResultsView_MembersInjector.create(wifiSearchModelProvider);
        this.noWifiSearchResultsViewMembersInjector =
            NoWifiSearchResultsView_MembersInjector.create(setupFlowProvider);
        // The SSID and password presenters also take suzyManagerProvider, so that field must stay
        // assigned earlier in this method.
        this.wifiSsidPresenterProvider =
            b.a.a_2.a(
                WifiSsidPresenter_Factory.create(b.a.c_2.a(), setupFlowProvider, suzyManagerProvider));
        this.wifiSsidViewMembersInjector = WifiSsidView_MembersInjector.create(wifiSsidPresenterProvider);
        this.wifiPasswordPresenterProvider =
            b.a.a_2.a(
                WifiPasswordPresenter_Factory.create(
                    b.a.c_2.a(), setupFlowProvider, suzyManagerProvider));
        this.wifiPasswordViewMembersInjector = WifiPasswordView_MembersInjector.create(wifiPasswordPresenterProvider);
        this.setupPageAdapterMembersInjector =
            SetupPageAdapter_MembersInjector.create(setupFlowProvider);
  }

  /**
   * Private, so instances come only from Builder.build(). The assert runs only when assertions are
   * enabled; build() already rejects a missing app component.
   */
  private DaggerSetupComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder with no app component set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the activity's presenter field; a null target throws NullPointerException.
   */
  @Override
  public void inject(SuzyIntroActivity target) {
    suzyIntroActivityMembersInjector.a(target);
  }

  /**
   * Assigns presenter, then permissionHandler; a null target throws before either provider is
   * asked.
   */
  @Override
  public void inject(SuzySetupActivity target) {
    suzySetupActivityMembersInjector.a(target);
  }

  @Override
  public void inject(BluetoothSearchResultsView target) {
    bluetoothSearchResultsViewMembersInjector.a(target);
  }

  @Override
  public void inject(CheckWifiView target) {
    checkWifiViewMembersInjector.a(target);
  }

  @Override
  public void inject(CheckWpsView target) {
    checkWpsViewMembersInjector.a(target);
  }

  @Override
  public void inject(ExplainWpsSetupView target) {
    explainWpsSetupViewMembersInjector.a(target);
  }

  @Override
  public void inject(ExplainWifiSearchView target) {
    explainWifiSearchViewMembersInjector.a(target);
  }

  @Override
  public void inject(WifiSearchResultsView target) {
    wifiSearchResultsViewMembersInjector.a(target);
  }

  @Override
  public void inject(NoWifiSearchResultsView target) {
    noWifiSearchResultsViewMembersInjector.a(target);
  }

  @Override
  public void inject(WifiSsidView target) {
    wifiSsidViewMembersInjector.a(target);
  }

  @Override
  public void inject(WifiPasswordView target) {
    wifiPasswordViewMembersInjector.a(target);
  }

  /**
   * Called from the SetupPageAdapter constructor, so the adapter's setupFlow is set before it
   * creates any view holder.
   */
  @Override
  public void inject(SetupPageAdapter target) {
    setupPageAdapterMembersInjector.a(target);
  }

  /**
   * Collects the one required input; build() fails fast if appComponent(...) was never called.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming AppComponent when it is missing, so a component is never
     * built without one.
     */
    public SetupComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSetupComponent(this);
    }

    /**
     * Calling again replaces the earlier value; returns this for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = b.a.d_2.a(appComponent);
      return this;
    }
  }
  
  /**
   * Like the provider classes after it, this holds only the AppComponent and calls the getter on
   * every b() call. Nothing is cached here, so each call reflects what the app component returns
   * at that moment.
   */
  private static class WifiMonitorProvider implements javax.a.a_2<WifiMonitor> {
    private final AppComponent appComponent;

    WifiMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WifiMonitor b() {
      return b.a.d_2.a(
          appComponent.getSuzyFeature(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PermissionTrackerProvider implements javax.a.a_2<PermissionTracker> {
    private final AppComponent appComponent;

    PermissionTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PermissionTracker b() {
      return b.a.d_2.a(
          appComponent.getSuzyNetwork(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements javax.a.a_2<i.h_2> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public i.h_2 b() {
      return b.a.d_2.a(
          appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyTrackerProvider implements javax.a.a_2<SuzyTracker> {
    private final AppComponent appComponent;

    SuzyTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyTracker b() {
      return b.a.d_2.a(
          appComponent.getSuzyComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirmwareCompatibilityProvider implements javax.a.a_2<FirmwareCompatibility> {
    private final AppComponent appComponent;

    FirmwareCompatibilityProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirmwareCompatibility b() {
      return b.a.d_2.a(
          appComponent.getFirmwareServer(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeviceScannerProvider implements javax.a.a_2<DeviceScanner> {
    private final AppComponent appComponent;

    DeviceScannerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeviceScanner b() {
      return b.a.d_2.a(
          appComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BondStateMonitorProvider implements javax.a.a_2<BondStateMonitor> {
    private final AppComponent appComponent;

    BondStateMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BondStateMonitor b() {
      return b.a.d_2.a(
          appComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BluetoothStateMonitorProvider implements javax.a.a_2<BluetoothStateMonitor> {
    private final AppComponent appComponent;

    BluetoothStateMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BluetoothStateMonitor b() {
      return b.a.d_2.a(
          appComponent.getSuzyAudio(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyRepositoryProvider implements javax.a.a_2<SuzyRepository> {
    private final AppComponent appComponent;

    SuzyRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyRepository b() {
      return b.a.d_2.a(
          appComponent.getSuzyProtocol(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeviceApiProvider implements javax.a.a_2<DeviceApi> {
    private final AppComponent appComponent;

    DeviceApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeviceApi b() {
      return b.a.d_2.a(
          appComponent.getSuzyStatus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConnectionManagerProvider implements javax.a.a_2<ConnectionManager> {
    private final AppComponent appComponent;

    ConnectionManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConnectionManager b() {
      return b.a.d_2.a(
          appComponent.getSuzyRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyManagerProvider implements javax.a.a_2<SuzyManager> {
    private final AppComponent appComponent;

    SuzyManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyManager b() {
      return b.a.d_2.a(
          appComponent.getFirmwareState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthManagerProvider implements javax.a.a_2<AuthManager> {
    private final AppComponent appComponent;

    AuthManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthManager b() {
      return b.a.d_2.a(
          appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
