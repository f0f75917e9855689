/*
 * Opens DebugDetailsActivity for the host's device and checks its live readouts. Entering 40 in
 * the volume CharacteristicView and submitting writes it to the peripheral. The RSSI field shows
 * the peripheral's -70, and the distance field moves off 0.0. The write-time field fills once the
 * write's round trip is measured. SammyScreensHost supplies the connected device and is stopped
 * after each test.
 */
package com.sylavio.android.sammy.feature.debug.details;

import static com.sylavio.android.sammy.feature.SammyScreensHost.ADDRESS;
import static com.sylavio.android.sammy.feature.SammyScreensHost.until;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.sammy.feature.SammyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugDetailsActivityTest {
    private SammyScreensHost host;

    @After
    public void tearDown() {
        // host stays null if its constructor throws, and stop is then skipped.
        if (host != null) host.stop();
    }

    @Test
    public void writesTheVolumeAndShowsRssiAndDistance() {
        host = new SammyScreensHost();
        // Set before the screen opens, so the readings it takes already report -70.
        host.sammy.setRssi(-70);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugDetailsActivity.class)
                .putExtra(DebugDetailsActivity.EXTRA_ADDRESS, ADDRESS);
        DebugDetailsActivity debug = Robolectric.buildActivity(DebugDetailsActivity.class, intent).setup().get();
        // The edit text and submit button are looked up inside this CharacteristicView, not the
        // whole screen.
        CharacteristicView volume = debug.findViewById(R.id.activity_debug_details_view_characteristic_volume);

        ((TextView) volume.findViewById(R.id.view_characteristic_edittext_value)).setText("40");
        // Submitting sends the typed text as the new volume; the wait checks the peripheral
        // actually received 40.
        volume.findViewById(R.id.view_characteristic_button_submit).performClick();
        until(() -> host.sammy.getVolume() == 40, "the stand-in's volume is 40");

        TextView rssi = debug.findViewById(R.id.activity_debug_details_textview_rssi);
        // The expected text embeds the -70 set on the peripheral above.
        until(() -> rssi.getText().toString().equals("RSSI: -70"), "the RSSI shows");
        // Only requires the distance to have moved off 0.0, without pinning its value.
        assertNotEquals("DISTANCE (m): 0.0",
                ((TextView) debug.findViewById(R.id.activity_debug_details_textview_distance)).getText().toString());
        // Checked last: the write time appears only after the volume write's round trip completes.
        until(() -> ((TextView) debug.findViewById(R.id.activity_debug_details_textview_write_time)).getText().length() > 0,
                "the write's round trip shows");
    }
}
