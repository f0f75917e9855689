/*
 * Drives SammyScreamerService as the reconnect broadcast starts it in the background. The fixture
 * is one armed Device in DeviceDao, a matching Firebase record and a SammyPeripheral in range.
 * startByAlarm sends the broadcast, checks the service was asked for mode 0, builds that service,
 * and waits until the device is connected with its firmware revision read. Tests then check
 * bonding, connection settings, event logging, the Firebase record, queued characteristic
 * operations, motion and battery notifications, dismissal, failed reads and naming of a second
 * device. The service is destroyed after each test.
 */
package com.sylavio.android.sammy.ble;

import static com.sylavio.android.core.AppTestSupport.component;
import static com.sylavio.android.core.AppTestSupport.read;
import static com.sylavio.android.core.AppTestSupport.until;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.CharacteristicEvent.Operation.READ_FAILED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.Event;
import com.sylavio.android.sammy.data.EventDao;
import com.sylavio.android.sammy.notify.NotificationCenter;
import com.sylavio.android.stubs.sammy.SammyPeripheral;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The background monitor as the reconnect alarm starts it, with one armed Sammy stored and the
 * stand-in peripheral in range.
 */
@RunWith(RobolectricTestRunner.class)
public class SammyMonitorTest {
    /**
     * One address keys the peripheral, the DAO record and the Firebase path, so all three must
     * agree.
     */
    private static final String ADDRESS = "C4:4F:33:0A:1B:2C";
    private final Context app = RuntimeEnvironment.getApplication();
    private SammyPeripheral sammy;
    private ServiceController<SammyScreamerService> service;

    @Before
    public void storeOneSammy() {
        // The peripheral starts before any service, so it is in range when the connection attempt
        // begins.
        sammy = SammyPeripheral.start(ADDRESS, SammyPeripheral.RED);
        Device device = new Device(ADDRESS, "Red", SammyCharacteristicHandler.Colour.RED);
        // Stored armed, so the background start has an armed device, which
        // connectsTheStoredSammyToReady expects a foreground notification for.
        device.setArmed(true);
        DeviceDao.save(device);
        Map<String, Object> record = new HashMap<>();
        // The users map and volume are seeded so later checks can show that device info and armed
        // state are merged into this record rather than replacing it.
        record.put("users", new HashMap<>(Map.of("uid-1", true)));
        record.put("volume", 100);
        FirebaseDatabase.getInstance().getReference().child("sammy-screamers/" + ADDRESS).setValue(record);
        // Clears notifications left by earlier tests, so notification(id) lookups see only this
        // test's posts.
        NotificationCenter.getInstance().cancelAll(app);
    }

    @After
    public void stopService() {
        // service stays null if a test fails before startByAlarm builds it; the guard keeps
        // teardown from throwing.
        if (service != null) {
            service.destroy();
        }
    }

    /** The alarm's broadcast starts the service (mode 0), which connects the stored Sammy. */
    private void startByAlarm() {
        // The app's receiver turns this broadcast into a service start, which is recorded rather
        // than run.
        app.sendBroadcast(new Intent("com.sylavio.android.sammyscreamer"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start, so the test takes that intent and builds the service
        // from it itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // -1 as the default makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, started.getIntExtra("extra_mode", -1));
        // startCommand(0, 1) passes flags 0 and start id 1.
        service = Robolectric.buildService(SammyScreamerService.class, started).create().startCommand(0, 1);
        // Waiting for the firmware revision as well as the connected flag means the
        // device-information read has finished. The later checks on serial number and on the
        // Firebase record depend on it.
        until(() -> DeviceDao.findByAddress(ADDRESS).isConnected()
                && DeviceDao.findByAddress(ADDRESS).getFirmwareRevision() != null);
    }

    /**
     * Returns the notification posted with that id from the shadow NotificationManager, or null if
     * there is none. In these tests id 1 is motion and id 4 is low battery.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Filters the whole event log by type, so counts include every event of that type saved since
     * setup.
     */
    private static List<Event> events(Event.EventType type) {
        List<Event> found = new ArrayList<>();
        for (Event event : EventDao.getAll()) {
            if (event.getType() == type) found.add(event);
        }
        return found;
    }

    @Test
    public void connectsTheStoredSammyToReady() {
        startByAlarm();

        assertTrue(sammy.isBonded());
        // Background: the slow connection interval.
        assertArrayEquals(new byte[]{0x00, 0x03, 0x10, 0x03, 0x01, 0x58, 0x02}, sammy.getConnectionInterval());
        assertEquals(sammy.getSerialNumber(), DeviceDao.findByAddress(ADDRESS).getSerialNumber());
        // Exactly one CONNECTED event is expected for the single connection.
        assertEquals(1, events(Event.EventType.CONNECTED).size());
        // Armed Sammy, Bluetooth on: the service holds its foreground notification.
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
        // The device information joined the record without dropping its other fields.
        assertEquals("red", read("sammy-screamers/" + ADDRESS + "/color").getValue());
        assertEquals(true, read("sammy-screamers/" + ADDRESS + "/users/uid-1").getValue());
    }

    /** A write queued behind a read of the same characteristic sends its own value. */
    @Test
    public void aWriteQueuedAfterAReadSendsItsOwnValue() {
        startByAlarm();
        // The written value is 100 minus the current volume; for example 30 becomes 70. A write
        // that sent the read's bytes instead of its own would leave the volume at 30 and fail the
        // check.
        int volume = sammy.getVolume();

        // The read and the write go out back to back on the same characteristic, so the write is
        // queued behind the read.
        service.get().readCharacteristic(ADDRESS, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.levelUuid);
        service.get().writeCharacteristic(ADDRESS, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.levelUuid, new byte[]{(byte) (100 - volume)});
        // Waiting for any change and then checking the exact value separates "the write arrived"
        // from "it carried its own bytes".
        until(() -> sammy.getVolume() != volume);

        assertEquals(100 - volume, sammy.getVolume());
    }

    @Test
    public void armedMotionIsRecordedSavedAndNotified() {
        startByAlarm();
        List<Device> banners = new ArrayList<>();
        // Subscribing before arming captures the banner that the motion should emit; exactly one
        // is expected.
        component().getSammyManager().observeMotionDetected().subscribe(banners::add);

        component().getSammyManager().setArmed(ADDRESS, true);
        // The motion must come after notifications are enabled, or the peripheral's report would
        // not reach the service.
        until(sammy::isNotifying);
        sammy.motion();
        // Two waits, because the local event log and the Firebase write complete separately.
        until(() -> !events(Event.EventType.MOTION_DETECTED).isEmpty());
        until(() -> read("sammy-screamers/" + ADDRESS + "/device-motion-detected").exists());

        assertTrue(sammy.isArmed());
        assertEquals(1, events(Event.EventType.ARMED).size());
        // The movement counter since arming goes from 0 to 1 for the single motion.
        assertEquals(1, DeviceDao.findByAddress(ADDRESS).getMovementsSinceArmed());
        assertEquals(1L, read("sammy-screamers/" + ADDRESS + "/device-motion-detected").getValue());
        // The volume of 100 seeded in setup is still there after the armed and motion fields are
        // written.
        assertEquals(100L, read("sammy-screamers/" + ADDRESS + "/volume").getValue());
        assertEquals(true, read("sammy-screamers/" + ADDRESS + "/armed").getValue());
        assertEquals("Movement detected by \"Red\"", notification(1).extras.getString(Notification.EXTRA_TEXT));
        // The sound is a resource URI built from the package name and R.raw.bleep.
        assertEquals(Uri.parse("android.resource://com.sylavio.android/" + R.raw.bleep), notification(1).sound);
        assertEquals(1, banners.size());
    }

    @Test
    public void lowBatteryReadingPostsItsNotification() {
        // Set before startByAlarm, so the reading taken during connection already reports this
        // level.
        sammy.setBattery(4);
        List<Device> banners = new ArrayList<>();
        component().getSammyManager().observeBatteryLow().subscribe(banners::add);

        startByAlarm();
        // Notification id 4 is the low-battery one; the wait covers the asynchronous battery read.
        until(() -> notification(4) != null);

        assertEquals(1, events(Event.EventType.BATTERY_LOW).size());
        assertEquals("The battery of \"Red\" is low", notification(4).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, banners.size());
    }

    @Test
    public void dismissingANotificationClearsItsPendingEvents() throws Exception {
        startByAlarm();
        // Same arming and motion path as the motion test, used here only to get a posted motion
        // notification.
        component().getSammyManager().setArmed(ADDRESS, true);
        until(sammy::isNotifying);
        sammy.motion();
        until(() -> notification(1) != null);

        // Sending the notification's delete intent acts as the dismissal; idling then lets its
        // receiver run.
        notification(1).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the MOTION type's pending events are cleared. The CONNECTION entry from
        // startByAlarm remains, which shows the clear is per type.
        assertTrue(NotificationCenter.NotificationType.MOTION.pendingEvents.isEmpty());
        assertEquals(1, NotificationCenter.NotificationType.CONNECTION.pendingEvents.size());
    }

    @Test
    public void aFailedReadKeepsTheStoredSettings() {
        startByAlarm();

        // What SammyCharacteristicHandler posts when the armed and volume reads fail.
        EventBus.getDefault().post(new SammyCharacteristicHandler.ToggleEvent(ADDRESS, READ_FAILED));
        EventBus.getDefault().post(new SammyCharacteristicHandler.LevelEvent(ADDRESS, READ_FAILED));
        // Idling delivers the posted events to main-thread subscribers before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Armed state, volume and connection all keep their stored values, so a failed read leaves
        // them unchanged instead of resetting them.
        assertTrue(DeviceDao.findByAddress(ADDRESS).isArmed());
        assertEquals(100, DeviceDao.findByAddress(ADDRESS).getVolume());
        assertTrue(DeviceDao.findByAddress(ADDRESS).isConnected());
        // No armed field reached Firebase, so failed reads are not published either.
        assertNull(read("sammy-screamers/" + ADDRESS + "/armed").getValue());
    }

    @Test
    public void aNewSammyOfTheSameColourIsNamedWithItsNumber() {
        startByAlarm();
        // A second peripheral of the same colour at a different address.
        SammyPeripheral second = SammyPeripheral.start("C4:4F:33:0A:1B:2D", SammyPeripheral.RED);

        // Posting DeviceInfoEvent directly drives the service's new-device path without a scan.
        // Its connection request is built from the second peripheral's address and advertisement.
        EventBus.getDefault().post(new SammyScreamerService.DeviceInfoEvent(
                new DeviceConnectionRequest(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(second.getAddress()),
                        0, second.advertisement())));
        until(() -> DeviceDao.findByAddress(second.getAddress()) != null);

        // With "Red" already taken by the stored device, the new one gets its colour name followed
        // by 2.
        assertEquals("Red 2", DeviceDao.findByAddress(second.getAddress()).getName());
        assertEquals(SammyCharacteristicHandler.Colour.RED, DeviceDao.findByAddress(second.getAddress()).getColour());
    }
}
