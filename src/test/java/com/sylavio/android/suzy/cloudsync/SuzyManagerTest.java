/*
 * Tests SuzyManager as the app component builds it. start() launches a SuzyDevice on loopback,
 * signs up a fresh user, and writes the event API setting, the device record and the user's link
 * to it in Firebase. It then sets up an activity so the app has a screen in front. The tests wait
 * for the manager to connect and then for its follow-up jobs: setting the clock, sending the event
 * URL, and provisioning a TLS key then reconnecting over TLS. Other tests check that hat and
 * soothing sync to the cloud record, and that the manager reconnects after the device restarts.
 * tearDown signs out and idles before stopping the device.
 */
package com.sylavio.android.suzy.cloudsync;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.idle;
import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.stubs.suzy.SuzyDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The Suzy connection jobs through SuzyManager as the app builds it, with the Suzy stand-in on
 * loopback and the signed-in user's cloud list holding it.
 */
@RunWith(RobolectricTestRunner.class)
public class SuzyManagerTest {
    /**
     * Written to configuration/event-api in start(); the device must end up holding exactly this
     * string.
     */
    private static final String EVENT_API = "https://events.example.org/suzy";

    private SuzyDevice device;
    /** The cloud's key for the device: its MAC in upper case, as the setup stores it. */
    private String id;
    private AuthManager auth;
    private SuzyManager manager;

    @After
    public void tearDown() {
        // Idling after sign-out runs its pending work before the device is stopped and the next
        // test begins.
        if (auth != null) {
            auth.signOut();
            idle();
        }
        SuzyDevice.stop();
    }

    @Test
    public void connectsThenSetsTheClockAndSendsTheEventUrl() {
        start("0c0d0e0f1001", "0.9.0");

        until(() -> manager.findSuzy(id) != null && manager.findSuzy(id).isConnected() && device.isLinked(), "connected");
        until(() -> device.getClockEpoch() > 0, "clock set");
        // The clock is compared in epoch seconds and must be within 60 seconds of the test's own
        // clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - device.getClockEpoch()) < 60);
        until(() -> EVENT_API.equals(device.getEventUrl()), "event url");
        // The device on firmware 0.9.0 stays on plain TCP, while the next test's 1.0.6 device is
        // given a TLS key.
        assertFalse(device.isLinkedOverTls());
    }

    @Test
    public void provisionsATlsKeyAndReconnectsOverTls() {
        start("0c0d0e0f1002", "1.0.6");

        until(() -> !device.getTlsKey().isEmpty(), "key provisioned");
        // The first plain link is replaced by one over TLS once the key is on the device.
        until(() -> device.isLinkedOverTls() && manager.findSuzy(id).isConnected(), "reconnected over TLS");
        assertEquals(device.getTlsKey(), manager.findSuzy(id).getTlsEncryptionKey());
        // the key reaches the cloud record with the next save
        device.setHat(SuzyDevice.HAT_DOWN);
        // The hat change causes a record save, and that save carries the key into the
        // tls-encryption-key field.
        until(() -> device.getTlsKey().equals(cloud("tls-encryption-key")), "key saved");
    }

    @Test
    public void cloudRecordFollowsHatAndSoothingWithinAPing() {
        start("0c0d0e0f1003", "0.9.0");
        until(() -> device.isLinked(), "connected");

        device.setHat(SuzyDevice.HAT_DOWN);
        device.setSoothing(true);
        // Both fields must be saved before the manager's own hat state is checked.
        until(() -> Boolean.TRUE.equals(cloud("hat-down")) && Boolean.TRUE.equals(cloud("soothing")), "hat down and soothing saved");
        assertFalse(manager.findSuzy(id).isHatUp());

        device.setHat(SuzyDevice.HAT_UP);
        // Raising the hat also clears soothing in the saved record, even though soothing was never
        // turned off directly.
        until(() -> Boolean.FALSE.equals(cloud("hat-down")) && Boolean.FALSE.equals(cloud("soothing")), "hat up saved");
    }

    @Test
    public void stoppedDeviceDropsTheLinkAndIsReconnectedWhenStarted() {
        start("0c0d0e0f1004", "0.9.0");
        until(() -> manager.findSuzy(id) != null && manager.findSuzy(id).isConnected(), "connected");

        // The static stop closes the device's servers, which ends the manager's link.
        SuzyDevice.stop();
        until(() -> !manager.findSuzy(id).isConnected(), "dropped");

        // The device is restarted with the same MAC, so it matches the record the manager already
        // holds.
        SuzyDevice.start(device.getMac(), "0.9.0");
        until(() -> manager.findSuzy(id).isConnected() && device.isLinked(), "reconnected");
    }

    /**
     * A signed-in user whose cloud list holds the device (a record as the setup saves it), the
     * device on the network, the app in the foreground.
     */
    private void start(String mac, String firmware) {
        // Upper case because the cloud paths and the manager's findSuzy lookups both use the
        // upper-case MAC.
        id = mac.toUpperCase();
        device = SuzyDevice.start(mac, firmware);
        // newEmail gives each test its own account, so user lists never carry over between tests.
        String uid = AppTestSupport.signUp("Tester", AppTestSupport.newEmail(), "secret-1");
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("configuration/event-api").setValue(EVENT_API);
        db.child("suzy-snoozes/" + id).setValue(record(firmware));
        // The user's list entry points at the record written just above it.
        db.child("users/" + uid + "/suzy-snoozes/" + id).setValue(true);
        // The component's getPreferences supplies the AuthManager used for sign-out, and
        // getFirmwareState supplies the SuzyManager under test.
        auth = AppTestSupport.component().getPreferences();
        manager = AppTestSupport.component().getFirmwareState();
        Robolectric.buildActivity(Activity.class).setup();
    }

    private Map<String, Object> record(String firmware) {
        Map<String, Object> record = new HashMap<>();
        record.put("version", 1);
        record.put("mac-address", id);
        record.put("host-name", "");
        record.put("name", "Suzy");
        record.put("serial-number", 4097);
        record.put("device-color", 0);
        record.put("firmware-version", firmware);
        record.put("hardware-version", "1.0");
        record.put("bluetooth-version", "2.1.0");
        record.put("volume", 50);
        record.put("brightness", 40);
        record.put("wake-up-time", 420);
        record.put("hat-down", false);
        record.put("soothing", false);
        record.put("auto-soothing", false);
        record.put("manual-soothing", false);
        record.put("encryption-key", "");
        record.put("communication-certificate", "");
        return record;
    }

    /** A field of the device's cloud record. */
    private Object cloud(String field) {
        // Reads the field afresh on every call, so polling callers always see its current value.
        return AppTestSupport.read("suzy-snoozes/" + id + "/" + field).getValue();
    }
}
