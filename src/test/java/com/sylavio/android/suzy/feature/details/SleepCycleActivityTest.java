/*
 * Opens the sleep-cycle screen for a Suzy whose record carries a wake time and whose hat is down.
 * It then checks the morning phase's subtitle text and the colour of each phase icon. A wake time
 * of 6*60+45 = 405 minutes must read "6:45am". With the hat down, every phase after daytime is
 * drawn in orange and daytime in grey.
 */
package com.sylavio.android.suzy.feature.details;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.suzy.feature.SuzyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SleepCycleActivityTest {
    private SuzyScreensHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheNightPhasesAndTheRecordsWakeTimeWhileTheHatIsDown() {
        // The wake time is stored as minutes after midnight: 6*60+45 = 405.
        host = new SuzyScreensHost("a4cf12b3c631", "1.0.6", true, Collections.singletonMap("wake-up-time", 6 * 60 + 45));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepCycleActivity.class)
                .putExtra("extra_mac_address", host.mac);
        SleepCycleActivity sleepCycle = Robolectric.buildActivity(SleepCycleActivity.class, intent).setup().get();
        // Runs the main-thread work queued once setup finishes, so the phase views hold the
        // record's values before they are read.
        idle();

        assertEquals(sleepCycle.getString(R.string.sleep_cycle_morning_subtitle, "6:45am"),
                ((TextView) sleepCycle.morningView.findViewById(R.id.textview_subtitle)).getText().toString());
        int active = sleepCycle.getColor(R.color.orange);
        int inactive = sleepCycle.getColor(R.color.grey);
        assertEquals(inactive, iconColor(sleepCycle.daytimeView));
        assertEquals(active, iconColor(sleepCycle.bedtimeView));
        assertEquals(active, iconColor(sleepCycle.sleepingView));
        assertEquals(active, iconColor(sleepCycle.morningView));
    }

    private static int iconColor(SleepPhaseView phase) {
        // Each icon's drawable is a GradientDrawable; getDefaultColor reads its plain fill colour,
        // which is compared with the colour resources.
        return ((GradientDrawable) phase.iconView.getDrawable()).getColor().getDefaultColor();
    }
}
