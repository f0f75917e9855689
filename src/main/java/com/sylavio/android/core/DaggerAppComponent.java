/*
 * Wires the app's services together: the Builder collects AppModule and AppModule2, build creates
 * the component, and the constructor runs initialize, which assigns one Provider field per service
 * in dependency order. Each AppComponent getter only calls get() on its field, so whether a caller
 * gets a shared or a fresh object depends on whether that provider is wrapped in DoubleCheck.
 * Objects are created lazily on the first get, not in initialize. The getter names come from
 * AppComponent and do not match the returned types; go by the return types.
 */
package com.sylavio.android.core;

import android.app.Application;
import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;
import com.sylavio.android.bluetooth.BluetoothMonitorFactory;
import com.sylavio.android.bluetooth.BondStateMonitor;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.core.analytics.EventTrackerProvider;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.analytics.SuzyTrackerProvider;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.AuthManagerProvider;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.core.backend.DeviceDataWriterProvider;
import com.sylavio.android.core.device.BatteryOptimizationChecker;
import com.sylavio.android.core.device.BatteryOptimizationCheckerFactory;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.core.device.ForegroundTrackerFactory;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.core.version.VersionCheckerFactory;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.sammy.data.DeviceManagerFactory;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.api.DeviceApi;
import com.sylavio.android.suzy.api.DeviceApiProvider;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyCommandsProvider;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.api.SuzyConnectionManagerProvider;
import com.sylavio.android.suzy.api.SuzyInfoProvider;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitorFactory;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.cloudsync.SuzyRepositoryFactory;
import com.sylavio.android.suzy.cloudsync.TlsConnectionFactory;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.datagram.DeviceScannerFactory;
import com.sylavio.android.suzy.datagram.UdpListener;
import com.sylavio.android.suzy.datagram.UdpListenerFactory;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibilityFactory;
import com.sylavio.android.suzy.feature.firmware.FirmwareFileServer;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;
import com.sylavio.android.suzy.location.LocationMonitor;
import com.sylavio.android.suzy.location.LocationMonitorFactory;
import com.sylavio.android.suzy.permission.PermissionTracker;
import com.sylavio.android.suzy.permission.PermissionTrackerFactory;
import com.sylavio.android.suzy.wifi.WifiMonitor;
import com.sylavio.android.suzy.wifi.WifiMonitorFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * The application's object graph, built once in SylaVioApplication.onCreate from AppModule and
 * AppModule2. Objects that hold state (AuthManager, ForegroundTracker, DeviceManager, SuzyManager,
 * SuzyConnectionManager, DeviceScanner, ConnectionManager, PermissionTracker, RxBleClient and
 * Preferences) are wrapped in DoubleCheck, so every getter call returns the same instance. The
 * other getters build a new object on every call, as their factories do.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Every provider field is assigned exactly once, in initialize, and the getters assume none is
     * null.
     */
    private Provider<Application> applicationProvider;
    private Provider<Context> contextProvider;
    private Provider<Scheduler> mainSchedulerProvider;
    private Provider<Scheduler> ioSchedulerProvider;
    private Provider<Scheduler> computationSchedulerProvider;
    /**
     * Wrapped in DoubleCheck, so one Preferences is built on the first get, and that same one is
     * passed through AuthManagerProvider.
     */
    private Provider<Preferences> preferencesProvider;
    /**
     * The RxBleClient, one per component, which the shared ConnectionManager is built on.
     */
    private Provider<RxBleClient> serviceClientProvider;
    private Provider<SuzyConnectionManager> suzyConnectionManagerProvider;
    private Provider<SuzyCommands> suzyCommandsProvider;
    private Provider<SuzyRepository> suzyRepositoryProvider;
    private Provider<FirmwareFileServer> firmwareServerProvider;
    private Provider<FirmwareManager> firmwareManagerProvider;
    private Provider<UdpListener> udpListenerProvider;
    private Provider<DeviceScanner> deviceScannerProvider;
    private Provider<EventTracker> eventTrackerProvider;
    private Provider<AuthManager> authManagerProvider;
    private Provider<SuzyTracker> suzyTrackerProvider;
    private Provider<ForegroundTracker> foregroundTrackerProvider;
    private Provider<RtpAudio> rtpAudioProvider;
    private Provider<BatteryOptimizationChecker> batteryCheckerProvider;
    private Provider<DeviceDataWriter> deviceDataWriterProvider;
    private Provider<VersionChecker> versionCheckerProvider;
    private Provider<FirmwareCompatibility> firmwareCompatibilityProvider;
    private Provider<SuzyManager> suzyManagerProvider;
    private Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider;
    private Provider<PermissionTracker> permissionTrackerProvider;
    private Provider<LocationMonitor> locationMonitorProvider;
    private Provider<WifiMonitor> wifiMonitorProvider;
    private Provider<BondStateMonitor> bondStateMonitorProvider;
    private Provider<DeviceManager> deviceManagerProvider;
    private Provider<ConnectionManager> connectionManagerProvider;
    private Provider<DeviceApi> deviceApiProvider;

    /**
     * Private, so components come only from Builder.build, after its checks.
     */
    private DaggerAppComponent(final Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider is assigned before the factories that receive it, because factories keep the
     * reference passed at create time.
     */
    private void initialize(final Builder builder) {
        // appModule is never null here, since build throws first; appModule2 is never null, since
        // build creates one.
        final AppModule appModule = builder.appModule;
        final AppModule2 appModule2 = builder.appModule2;

        this.applicationProvider = ApplicationProvider.create(appModule);
        this.contextProvider = ContextProvider.create(appModule);
        // Method references call AppModule2 on every get, so the component caches no scheduler
        // itself; RxJava and RxAndroid return their own shared schedulers.
        this.mainSchedulerProvider = appModule2::provideMainScheduler;
        this.ioSchedulerProvider = appModule2::provideIoScheduler;
        this.computationSchedulerProvider = appModule2::provideComputationScheduler;
        // The lambda reads contextProvider only at its first get, so Preferences is not created
        // until something asks for it.
        this.preferencesProvider =
                DoubleCheck.provider(() -> appModule2.providePreferences(contextProvider.get()));

        // DoubleCheck keeps a single RxBleClient, built through the context provider on first use.
        this.serviceClientProvider = DoubleCheck.provider(ServiceClientProvider.create(appModule, contextProvider));

        // Sockets and the UDP listener block, so they run on the io scheduler.
        this.suzyConnectionManagerProvider = DoubleCheck.provider(
                SuzyConnectionManagerProvider.newProvider(MembersInjectors.noOp(), ioSchedulerProvider));
        // Not cached: each get builds new SuzyCommands, but all of them draw on the one
        // SuzyConnectionManager.
        this.suzyCommandsProvider = SuzyCommandsProvider.newProvider(suzyConnectionManagerProvider);
        this.suzyRepositoryProvider = SuzyRepositoryFactory.provider();
        this.firmwareServerProvider = FirmwareServerProvider.create(appModule);
        // A new FirmwareManager per get, built from AppModule with the commands, repository and
        // file server providers, so those three must be assigned above.
        this.firmwareManagerProvider = FirmwareServiceProvider.create(
                appModule, suzyCommandsProvider, suzyRepositoryProvider, firmwareServerProvider);
        // Listener work runs on the io scheduler, and each get makes a new listener.
        this.udpListenerProvider = UdpListenerFactory.create(ioSchedulerProvider);
        // One scanner, so one socket on the announcement port.
        this.deviceScannerProvider = DoubleCheck.provider(DeviceScannerFactory.create(udpListenerProvider));

        this.eventTrackerProvider = EventTrackerProvider.instance();
        // A single AuthManager on top of the single Preferences; SuzyTracker, DeviceManager and
        // SuzyManager all receive this same provider.
        this.authManagerProvider = DoubleCheck.provider(AuthManagerProvider.of(preferencesProvider));
        this.suzyTrackerProvider = SuzyTrackerProvider.of(authManagerProvider);
        // One ForegroundTracker for the whole app, fed by the Application, so every caller sees
        // the same foreground state.
        this.foregroundTrackerProvider = DoubleCheck.provider(ForegroundTrackerFactory.create(applicationProvider));
        // RtpAudio is not cached; each getRtpAudio call makes a new one.
        this.rtpAudioProvider = RtpAudioProvider.create(appModule, contextProvider);
        this.batteryCheckerProvider = BatteryOptimizationCheckerFactory.create(contextProvider);
        this.deviceDataWriterProvider = DeviceDataWriterProvider.instance();
        this.versionCheckerProvider = VersionCheckerFactory.create();
        this.firmwareCompatibilityProvider = FirmwareCompatibilityFactory.asProvider();

        // Argument order must match SuzyManager's constructor.
        this.suzyManagerProvider = DoubleCheck.provider(TlsConnectionFactory.of(
                authManagerProvider, suzyCommandsProvider, suzyRepositoryProvider,
                suzyConnectionManagerProvider, deviceScannerProvider, foregroundTrackerProvider,
                suzyTrackerProvider, versionCheckerProvider, firmwareCompatibilityProvider,
                ioSchedulerProvider));

        // The Bluetooth, location, Wi-Fi and bond monitors are built fresh on each get from the
        // context; of this group, only PermissionTracker is kept single.
        this.bluetoothStateMonitorProvider = BluetoothStateMonitorFactory.create(contextProvider);
        this.permissionTrackerProvider = DoubleCheck.provider(PermissionTrackerFactory.create(contextProvider));
        this.locationMonitorProvider = LocationMonitorFactory.create(contextProvider);
        this.wifiMonitorProvider = WifiMonitorFactory.create(contextProvider);
        this.bondStateMonitorProvider = BluetoothMonitorFactory.create(contextProvider);
        // DeviceManager is single and uses the shared AuthManager.
        this.deviceManagerProvider = DoubleCheck.provider(
                DeviceManagerFactory.create(authManagerProvider, deviceDataWriterProvider));
        // Shared by the Suzy setup and the Wi-Fi search.
        this.connectionManagerProvider = DoubleCheck.provider(
                SuzyInfoProvider.newProvider(MembersInjectors.noOp(), serviceClientProvider));
        // A new DeviceApi per get, each over the one shared ConnectionManager.
        this.deviceApiProvider = DeviceApiProvider.create(connectionManagerProvider);
    }

    /**
     * For a DoubleCheck-wrapped provider, the first getter call builds the object and later calls
     * return that same object.
     */
    @Override public Context getContext() { return contextProvider.get(); }
    @Override public RxBleClient getServiceClient() { return serviceClientProvider.get(); }
    @Override public Scheduler getImageLoader() { return mainSchedulerProvider.get(); }
    @Override public Scheduler getBitmapLoader() { return ioSchedulerProvider.get(); }
    @Override public Scheduler getPicassoLoader() { return computationSchedulerProvider.get(); }
    @Override public SuzyCommands getSuzyConfig() { return suzyCommandsProvider.get(); }
    @Override public FirmwareManager getFirmwareUpdater() { return firmwareManagerProvider.get(); }
    @Override public SuzyConnectionManager getSuzyBle() { return suzyConnectionManagerProvider.get(); }
    /**
     * Always the single DeviceScanner, so the app keeps one socket on the announcement port.
     */
    @Override public DeviceScanner getStorage() { return deviceScannerProvider.get(); }
    @Override public EventTracker getDeviceComponent() { return eventTrackerProvider.get(); }
    @Override public SuzyTracker getSuzyComponent() { return suzyTrackerProvider.get(); }
    @Override public ForegroundTracker getCoreSettings() { return foregroundTrackerProvider.get(); }
    @Override public RtpAudio getRtpAudio() { return rtpAudioProvider.get(); }
    @Override public BatteryOptimizationChecker getRtpAudioSettings() { return batteryCheckerProvider.get(); }
    /**
     * Always the single AuthManager.
     */
    @Override public AuthManager getPreferences() { return authManagerProvider.get(); }
    @Override public SuzyRepository getSuzyProtocol() { return suzyRepositoryProvider.get(); }
    @Override public DeviceDataWriter getDeviceManager() { return deviceDataWriterProvider.get(); }
    @Override public SuzyManager getFirmwareState() { return suzyManagerProvider.get(); }
    @Override public FirmwareCompatibility getFirmwareServer() { return firmwareCompatibilityProvider.get(); }
    @Override public BluetoothStateMonitor getSuzyAudio() { return bluetoothStateMonitorProvider.get(); }
    @Override public PermissionTracker getSuzyNetwork() { return permissionTrackerProvider.get(); }
    @Override public LocationMonitor getSuzyCrypto() { return locationMonitorProvider.get(); }
    @Override public WifiMonitor getSuzyFeature() { return wifiMonitorProvider.get(); }
    @Override public BondStateMonitor getAnalytics() { return bondStateMonitorProvider.get(); }
    @Override public DeviceManager getSammyManager() { return deviceManagerProvider.get(); }
    @Override public ConnectionManager getSuzyRepository() { return connectionManagerProvider.get(); }
    @Override public DeviceApi getSuzyStatus() { return deviceApiProvider.get(); }
    @Override public VersionChecker getFeatureComponent() { return versionCheckerProvider.get(); }

    /**
     * Each build call makes a new component with its own singletons, so two builds give two
     * independent graphs.
     */
    public static final class Builder {
        private AppModule appModule;
        private AppModule2 appModule2;

        private Builder() {}

        /**
         * Throws IllegalStateException when appModule was never set. A missing AppModule2 is made
         * here, since it needs no arguments.
         */
        public AppComponent build() {
            // AppModule has no default here, since it supplies the Application and Context that
            // most providers need.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (appModule2 == null) {
                this.appModule2 = new AppModule2();
            }
            // initialize copies the modules out of the builder, so later setter calls on this
            // Builder do not change the built component.
            return new DaggerAppComponent(this);
        }

        public Builder appModule(final AppModule appModule) {
            // Null is refused here with a NullPointerException, so build only has to check for a
            // module that was never set.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder appModule2(final AppModule2 appModule2) {
            this.appModule2 = Preconditions.checkNotNull(appModule2);
            return this;
        }
    }
}
