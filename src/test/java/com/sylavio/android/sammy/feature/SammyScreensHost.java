/*
 * Shared fixture for the Sammy screen tests. The constructor signs a user up, starts the
 * peripheral with the given battery level, and stores an unarmed red Device. It then opens a plain
 * Activity to put the app in the foreground, starts SammyScreamerService in mode 1, and blocks
 * until the device is connected with its firmware revision read. Callers must call stop when done,
 * which finishes the foreground activity and destroys the service.
 */
package com.sylavio.android.sammy.feature;


import android.app.Activity;
import android.content.Intent;

import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.stubs.sammy.SammyPeripheral;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/**
 * What the Sammy screens need before they open, brought up as the app does it: a signed-in user,
 * one stored red Sammy, the stand-in peripheral in range, an app screen in the foreground and the
 * monitor service started as the screens start it (extra_mode 1), which connects the Sammy.
 */
public final class SammyScreensHost {
    /**
     * Tests import this statically, so their intents target the same device the host stored.
     */
    public static final String ADDRESS = "C4:4F:33:0A:1B:2C";
    public final SammyPeripheral sammy;
    private final ServiceController<SammyScreamerService> service;
    private final Activity foreground;

    public SammyScreensHost() {
        // Battery 100, for tests that do not care about the level.
        this(100);
    }

    public SammyScreensHost(int battery) {
        AppTestSupport.signUp("Ann", AppTestSupport.newEmail(), "secret1");
        sammy = SammyPeripheral.start(ADDRESS, SammyPeripheral.RED);
        // Set before the service starts, so readings taken while connecting already report this
        // level.
        sammy.setBattery(battery);
        DeviceDao.save(new Device(ADDRESS, "Red", SammyCharacteristicHandler.Colour.RED));
        // The app is in the foreground, so the monitor connects disarmed Sammies too.
        foreground = Robolectric.buildActivity(Activity.class).setup().get();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SammyScreamerService.class).putExtra("extra_mode", 1);
        // Flags 0 and start id 1, with extra_mode 1 as the screens pass it.
        service = Robolectric.buildService(SammyScreamerService.class, start).create().startCommand(0, 1);
        // Waiting for the firmware revision as well means the connection's device-information
        // reads are done before any screen opens.
        until(() -> DeviceDao.findByAddress(ADDRESS).isConnected()
                && DeviceDao.findByAddress(ADDRESS).getFirmwareRevision() != null, "the Sammy is connected");
    }

    /** Runs main-thread work (stand-in answers, observeOn(main)) until the condition holds. */
    public static void until(BooleanSupplier condition, String what) {
        // Static so tests can import it alongside ADDRESS; it forwards the condition and its
        // description to AppTestSupport.until.
        AppTestSupport.until(condition, what);
    }

    public void stop() {
        // Reverses setup: the foreground activity is finished first, then the service is
        // destroyed.
        foreground.finish();
        service.destroy();
    }
}
