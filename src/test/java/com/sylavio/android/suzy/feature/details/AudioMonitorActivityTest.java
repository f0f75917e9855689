package com.sylavio.android.suzy.feature.details;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;

import android.content.Intent;

import com.sylavio.android.suzy.feature.SuzyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AudioMonitorActivityTest {
    private SuzyScreensHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void sootheTogglesSoothingOnTheDevice() {
        host = new SuzyScreensHost("a4cf12b3c621", "1.0.6", true, new HashMap<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioMonitorActivity.class)
                .putExtra("extra_mac_address", host.mac);
        AudioMonitorActivity monitor = Robolectric.buildActivity(AudioMonitorActivity.class, intent).setup().get();

        monitor.sootheButton.performClick();
        until(() -> host.device.isSoothing(), "the stand-in soothes");
        until(() -> host.suzy().isSoothing(), "the app's record shows soothing");

        monitor.sootheButton.performClick();
        until(() -> !host.device.isSoothing(), "the stand-in stops soothing");
    }
}
