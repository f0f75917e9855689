/*
 * Declares the application-wide objects that code can fetch from one component: the Android
 * context, the BLE client, three rx schedulers, and a set of managers, monitors and trackers. Only
 * the getter signatures are defined here, and the objects come from whatever implements the
 * interface.
 */
package com.sylavio.android.core;

import android.content.Context;

import com.sylavio.android.bluetooth.BondStateMonitor;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.core.device.BatteryOptimizationChecker;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.api.DeviceApi;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;
import com.sylavio.android.suzy.location.LocationMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;
import com.sylavio.android.suzy.wifi.WifiMonitor;
import com.polidea.rxandroidble.RxBleClient;

/**
 * Several getter names differ from their return types, such as getStorage returning a
 * DeviceScanner and getPreferences returning an AuthManager. Callers should choose a getter by its
 * declared type.
 */
public interface AppComponent {
    Context getContext();
    /**
     * The client type comes from the RxAndroidBle library.
     */
    RxBleClient getServiceClient();
    /**
     * Three getters share the rx.Scheduler type, so a caller can tell them apart only by which
     * method it calls.
     */
    rx.Scheduler getImageLoader();
    rx.Scheduler getBitmapLoader();
    rx.Scheduler getPicassoLoader();

    SuzyCommands getSuzyConfig();
    FirmwareManager getFirmwareUpdater();
    SuzyConnectionManager getSuzyBle();
    DeviceScanner getStorage();
    EventTracker getDeviceComponent();
    SuzyTracker getSuzyComponent();
    ForegroundTracker getCoreSettings();

    RtpAudio getRtpAudio();
    BatteryOptimizationChecker getRtpAudioSettings();

    AuthManager getPreferences();

    SuzyRepository getSuzyProtocol();
    DeviceDataWriter getDeviceManager();
    SuzyManager getFirmwareState();
    FirmwareCompatibility getFirmwareServer();
    BluetoothStateMonitor getSuzyAudio();
    PermissionTracker getSuzyNetwork();
    LocationMonitor getSuzyCrypto();
    WifiMonitor getSuzyFeature();

    BondStateMonitor getAnalytics();
    DeviceManager getSammyManager();
    ConnectionManager getSuzyRepository();
    DeviceApi getSuzyStatus();

    VersionChecker getFeatureComponent();
}
