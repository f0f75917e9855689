/*
 * Drives the settings screen against a device on 1.0.6 with the hat up. open() waits until
 * detailsView has text, which marks the values as read from the device. The first test edits the
 * name, track, duration, volume and wake time, saves, and checks the device's advanced-settings
 * bytes and the cloud record. Other tests check the twelve-hour wake-time format and removing the
 * Suzy from the account. The ActivityController is kept so a test can pause and resume the same
 * screen.
 */
package com.sylavio.android.suzy.feature.settings;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.idle;
import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylavio.android.R;
import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.suzy.feature.SuzyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The settings screen against the stand-in Suzy (firmware 1.0.6, hat up: every group shows). */
@RunWith(RobolectricTestRunner.class)
public class SuzySettingsActivityTest {
    private SuzyScreensHost host;
    /**
     * Held so the first test can call pause().resume() on the same screen instance.
     */
    private ActivityController<SuzySettingsActivity> screen;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    private SuzySettingsActivity open(String mac) {
        host = new SuzyScreensHost(mac, "1.0.6", false, new HashMap<>());
        screen = Robolectric.buildActivity(SuzySettingsActivity.class,
                SuzySettingsActivity.newIntent(RuntimeEnvironment.getApplication(), mac)).setup();
        SuzySettingsActivity settings = screen.get();
        until(() -> settings.detailsView.getText().length() > 0, "the settings are read from the stand-in");
        return settings;
    }

    private static String valueOf(View settingTextView) {
        // Each setting row shows its current value in its own textview_value child.
        return ((TextView) settingTextView.findViewById(R.id.textview_value)).getText().toString();
    }

    private static void pickWakeTime(SuzySettingsActivity settings, int hour, int minute) {
        // Opens the time dialog from the wake-time row and confirms it; the row's value text is
        // updated from the chosen hour and minute.
        settings.morningWakeTimeView.findViewById(R.id.viewgroup_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.textview_positive).performClick();
    }

    @Test
    public void showsTheDevicesSettingsAndSavesChangesToTheDeviceAndTheCloud() {
        SuzySettingsActivity settings = open("a4cf12b3c711");
        assertEquals(host.device.getName(), settings.nameView.getText().toString());
        assertEquals("7:00 am", valueOf(settings.morningWakeTimeView));
        // Index 7 of the advanced-settings bytes holds the soothing volume, the same byte checked
        // later for 33.
        assertEquals(host.device.getAdvancedSettings()[7], settings.soothingVolumeView.getProgress());
        assertEquals(View.VISIBLE, settings.nightViewGroup.getVisibility());

        // the presenter subscribes on each resume (a pause drops its subscriptions)
        settings.detailsView.setText("");
        screen.pause().resume();
        until(() -> settings.detailsView.getText().length() > 0, "the settings are read again");
        settings.nameView.setText("   ");
        // Runs the main-thread work the text change queues before the Save item's state is read.
        idle();
        assertFalse("a blank name disables Save", settings.toolbar.getMenu().findItem(R.id.action_save).isEnabled());
        settings.nameView.setText("Nursery Suzy");
        idle();
        assertTrue(settings.toolbar.getMenu().findItem(R.id.action_save).isEnabled());
        settings.soothingAudioView.findViewById(R.id.viewgroup_root).performClick();
        Dialog tracks = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) tracks.findViewById(R.id.viewgroup_content)).getChildAt(0)).getChildAt(1).performClick();
        tracks.findViewById(R.id.textview_positive).performClick();
        assertEquals("White noise", valueOf(settings.soothingAudioView));
        settings.soothingDurationView.findViewById(R.id.viewgroup_root).performClick();
        Dialog duration = ShadowDialog.getLatestDialog();
        ((NumberPicker) duration.findViewById(R.id.numberpicker_hours)).setValue(1);
        ((NumberPicker) duration.findViewById(R.id.numberpicker_minutes)).setValue(15);
        duration.findViewById(R.id.textview_positive).performClick();
        // 1 hour and 15 minutes; the device receives 75 minutes.
        assertEquals("1 hour, 15 minutes", valueOf(settings.soothingDurationView));
        settings.soothingVolumeView.setProgress(33);
        pickWakeTime(settings, 12, 30);
        assertEquals("12:30 pm", valueOf(settings.morningWakeTimeView));
        shadowOf(settings).clickMenuItem(R.id.action_save);

        until(settings::isFinishing, "the screen closes once saved");
        assertEquals("Nursery Suzy", host.device.getName());
        // 12:30 is stored as 12*60+30 = 750 minutes, on the device and in the cloud record alike.
        assertEquals(12 * 60 + 30, host.device.getWakeUpTime());
        byte[] soothing = host.device.getAdvancedSettings();
        // The duration is little-endian across bytes 2 and 3; 75 fits in byte 2 with 0 in byte 3.
        assertEquals(75, soothing[2] | soothing[3] << 8);
        assertEquals(2, soothing[4]); // white noise
        assertEquals(33, soothing[7]);
        String record = "suzy-snoozes/" + host.mac + "/";
        assertEquals("Nursery Suzy", AppTestSupport.read(record + "name").getValue());
        // The cloud value is read as a Number and converted with longValue, so the check does not
        // depend on which numeric type the database returns.
        assertEquals(750L, ((Number) AppTestSupport.read(record + "wake-up-time").getValue()).longValue());
        assertEquals(33L, ((Number) AppTestSupport.read(record + "settings/soothing-volume").getValue()).longValue());
    }

    @Test
    public void wakeTimesReadOnATwelveHourClock() {
        SuzySettingsActivity settings = open("a4cf12b3c712");
        // Each pair maps to the text at the same index: 0:05 reads 12:05 am, 12:00 reads 12:00 pm,
        // 13:05 reads 1:05 pm.
        int[][] times = {{0, 5}, {9, 30}, {12, 0}, {13, 5}, {23, 59}};
        String[] shown = {"12:05 am", "9:30 am", "12:00 pm", "1:05 pm", "11:59 pm"};
        for (int i = 0; i < times.length; i++) {
            // Each pick replaces the previous one on the same open screen.
            pickWakeTime(settings, times[i][0], times[i][1]);
            assertEquals(shown[i], valueOf(settings.morningWakeTimeView));
        }
    }

    @Test
    public void removeAsksThenDropsTheSuzyFromTheAccount() {
        SuzySettingsActivity settings = open("a4cf12b3c714");
        settings.removeView.performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Removal goes ahead only after the confirmation's positive button.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        until(settings::isFinishing, "the screen closes once removed");
        // The Suzy must leave the app's list and also the user's cloud entry
        // users/<uid>/suzy-snoozes/<mac>.
        until(() -> host.suzy() == null, "the Suzy leaves the app's list");
        String uid = host.component.getPreferences().getUid();
        assertNull(AppTestSupport.read("users/" + uid + "/suzy-snoozes/" + host.mac).getValue());
    }
}
