/*
 * Exercises the audio monitor screen against a connected device with the hat down. The first test
 * toggles soothing through the screen's button and checks both the device and the app's record. It
 * then switches the device off and follows the lost-contact dialog through to the screen closing.
 * The second test opens the monitor for a mac the account does not hold and expects it to close at
 * once.
 */
package com.sylavio.android.suzy.feature.details;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.suzy.feature.SuzyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AudioMonitorActivityTest {
    /**
     * Set inside each test, since each one uses its own mac; tearDown calls stop() on it.
     */
    private SuzyScreensHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void sootheTogglesSoothingAndLostContactClosesTheMonitor() {
        // Hat down (true), because the soothe control is driven with the hat lowered; the empty
        // map keeps only the default record.
        host = new SuzyScreensHost("a4cf12b3c621", "1.0.6", true, new HashMap<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioMonitorActivity.class)
                .putExtra("extra_mac_address", host.mac);
        AudioMonitorActivity monitor = Robolectric.buildActivity(AudioMonitorActivity.class, intent).setup().get();

        // The first click turns soothing on; the device is checked first, then the app's copy of
        // the record, which follows once the device reports back.
        monitor.sootheButton.performClick();
        until(() -> host.device.isSoothing(), "the stand-in soothes");
        until(() -> host.suzy().isSoothing(), "the app's record shows soothing");

        monitor.sootheButton.performClick();
        until(() -> !host.device.isSoothing(), "the stand-in stops soothing");

        // the Suzy goes off: a full-screen dialog tells so, and its action closes the monitor
        SuzyDevice.stop();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the lost-contact dialog shows");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView label = dialog.findViewById(R.id.alert_textView_label);
        // "Nursery" comes from the default name addToAccount writes.
        assertEquals("Lost contact with Nursery", label.getText().toString());
        // isShown alone would pass for a label that has not been laid out; the width check
        // confirms the dialog was actually measured.
        assertTrue("the label is laid out with a width", label.isShown() && label.getWidth() > 0);
        dialog.findViewById(R.id.actionAlert_textView_action).performClick();
        assertTrue(monitor.isFinishing());
    }

    @Test
    public void aSuzyTheAppDoesNotKnowClosesTheMonitor() {
        // The host connects c622, but the intent asks for c699, which is not in the account, so
        // the monitor finishes during setup().
        host = new SuzyScreensHost("a4cf12b3c622", "1.0.6", true, new HashMap<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioMonitorActivity.class)
                .putExtra("extra_mac_address", "a4cf12b3c699");
        AudioMonitorActivity monitor = Robolectric.buildActivity(AudioMonitorActivity.class, intent).setup().get();
        assertTrue(monitor.isFinishing());
    }
}
