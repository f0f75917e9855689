/*
 * Exercises SammySettingsActivity against a device whose reported battery level the test chooses.
 * open builds the host and the screen for ADDRESS. The first test changes the name, beep,
 * sensitivity and mute, checks they reach the device and the DAO, then removes the device through
 * the confirm dialog. The second test feeds RSSI readings and watches the signal bar count. The
 * host is stopped after each test.
 */
package com.sylavio.android.sammy.feature.settings;

import static com.sylavio.android.sammy.feature.SammyScreensHost.ADDRESS;
import static com.sylavio.android.sammy.feature.SammyScreensHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sylavio.android.R;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.feature.SammyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SammySettingsActivityTest {
    private SammyScreensHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /**
     * The host is built before the activity so the device exists when the screen starts; battery
     * is the percentage the label should show, e.g. 80 gives "80%".
     */
    private SammySettingsActivity open(int battery) {
        host = new SammyScreensHost(battery);
        return Robolectric.buildActivity(SammySettingsActivity.class,
                SammySettingsActivity.newIntent(RuntimeEnvironment.getApplication(), ADDRESS)).setup().get();
    }

    /**
     * Reads SignalView's private level field by reflection to get the bar count; a renamed or
     * missing field surfaces as IllegalStateException rather than a checked exception.
     */
    private static int bars(SignalView signal) {
        try {
            Field level = SignalView.class.getDeclaredField("level");
            level.setAccessible(true);
            return level.getInt(signal);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void changesTheSammyShowsItsStateAndRemovesIt() {
        SammySettingsActivity settings = open(80);
        assertEquals("80%", settings.batteryView.getText().toString());

        settings.nameView.setText("Kitchen");
        settings.beepButton.performClick();
        settings.sensitivityControlView.findViewById(R.id.sensitivityControl_button_highlyStrung).performClick();
        settings.muteSwitch.findViewById(R.id.switchview).performClick();
        // The writes reach the device asynchronously, so all three are polled together;
        // sensitivity is polled on its first byte only, then all three bytes are asserted as 4.
        until(() -> host.sammy.getVolume() == 0 && host.sammy.getBeeps() == 1
                && host.sammy.getSensitivity()[0] == 4, "the stand-in takes the changes");
        assertArrayEquals(new byte[]{4, 4, 4}, host.sammy.getSensitivity());
        assertEquals("Kitchen", DeviceDao.findByAddress(ADDRESS).getName());
        // Once the beep has been sent, the beep button is expected to be disabled.
        assertFalse(settings.beepButton.isEnabled());

        settings.removeView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(settings::isFinishing, "the screen closes");
        // The DAO is checked only after the screen is finishing, and it must then return null for
        // the address.
        assertNull(DeviceDao.findByAddress(ADDRESS));
    }

    @Test
    public void signalBarsFollowTheSmoothedRssi() {
        SammySettingsActivity settings = open(100);
        host.sammy.setRssi(-60);
        // until polls because the bar count only changes as the smoothed RSSI catches up with the
        // readings.
        until(() -> bars(settings.signalView) == 4, "four bars");

        // One weak reading moves the smoothed value only a little: the bars step down one by one.
        host.sammy.setRssi(-120);
        until(() -> bars(settings.signalView) == 3, "three bars");
    }
}
