/*
 * Runs the BLE setup path against a SuzyDevice started for setup. ConnectionManager connects and
 * bonds, then each request is executed and its Single resolved through value(). The serial-number
 * reply gives the MAC that the later UDP scan filters on, so the steps run in a fixed order: read
 * the MAC, version and name, scan networks, and send wrong then right credentials. Only after the
 * right credentials does the test watch for the announcement. A plain Application is configured,
 * so the app's own Application class is not instantiated.
 */
package com.sylavio.android.suzy.api;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.polidea.rxandroidble.RxBleClient;
import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.datagram.SuzyDatagram;
import com.sylavio.android.suzy.datagram.UdpListener;
import com.sylavio.android.suzy.device.control.SerialNumberResponse;
import com.sylavio.android.suzy.device.wifi.WifiConnectRequest;
import com.sylavio.android.suzy.device.wifi.WifiConnectResponse;
import com.sylavio.android.suzy.device.wifi.WifiScanRequest;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.ui.HexCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * The device layer of the BLE setup session: connect and bond, requests in 16-byte writes and
 * replies gathered from notifications, the MAC read over BLE equal to the one the device
 * announces, Wi-Fi credentials refused or taken, then the device's UDP announcement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuzyBleSessionTest {

    @After
    public void tearDown() {
        // SuzyDevice.stop is static and stops whatever device the test started.
        SuzyDevice.stop();
    }

    @Test
    public void setupSessionReadsTheDeviceAndPutsItOnTheNetwork() {
        // The adapter is enabled before any connection is attempted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SuzyDevice device = SuzyDevice.startForSetup("0a0b0c0d0e10", "1.0.6", "Home", "secret-pass");
        String ble = device.getBluetoothAddress();
        ConnectionManager manager = new ConnectionManager(RxBleClient.create(RuntimeEnvironment.getApplication()));
        // Errors on the connect stream are ignored here; a failed connection shows up as an error
        // in the first value() call below.
        manager.connectAndBond(ble).subscribe(ignored -> { }, error -> { });

        // The reply to SerialNumberResponse is the MAC, already formatted the way
        // HexCodec.formatMacAddress formats the device's own MAC.
        String mac = value(manager.execute(ble, new SerialNumberResponse()));
        assertEquals(HexCodec.formatMacAddress(device.getMac()), mac);
        assertEquals("2.1.0", value(manager.readBluetoothVersion(ble)));
        assertEquals("Suzy", value(new DeviceApi(manager).getDeviceName(ble)));
        WifiScanResponse networks = value(manager.execute(ble, new WifiScanRequest()));
        assertEquals("Home", networks.getResults().get(0).getSsid());
        assertTrue(networks.getResults().get(0).isSecured());

        WifiConnectResponse refused = value(manager.execute(ble, new WifiConnectRequest("Home", "wrong-pass")));
        assertFalse(refused.isSuccess());
        assertEquals(2, refused.getErrorCode());
        // A refused connect leaves the device with no TCP port open, so the port is not positive.
        assertFalse(device.getTcpPort() > 0);

        AtomicReference<SuzyDatagram> announced = new AtomicReference<>();
        // The scanner subscribes before the accepted credentials are sent, so the announcement
        // cannot arrive before anyone is listening.
        new DeviceScanner(new UdpListener(Schedulers.io())).observeDevice(mac, 9595).subscribe(announced::set, error -> { });
        assertTrue(value(manager.execute(ble, new WifiConnectRequest("Home", "secret-pass"))).isSuccess());
        until(() -> announced.get() != null, "the device announces itself");
        // The announced address is the loopback host plus the device's TCP port, joined with a
        // colon.
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress() + ":" + device.getTcpPort(), announced.get().getAddress());
    }

    /**
     * Subscribes once and stores either the value or the error in the same reference, then polls
     * until it is set; an error is rethrown as AssertionError with the original cause. A Single
     * that emits null is indistinguishable from no reply yet.
     */
    private static <T> T value(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        until(() -> result.get() != null, "the reply");
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
