/*
 * Opens SammyDetailsActivity for the host's connected device and walks through it. The action bar
 * shows the stored name. The arm button arms the peripheral and switches to the disarm icon. The
 * settings menu item starts SammySettingsActivity. Taking the peripheral out of range shows the
 * error banner, whose action closes the screen.
 */
package com.sylavio.android.sammy.feature.details;

import static com.sylavio.android.sammy.feature.SammyScreensHost.ADDRESS;
import static com.sylavio.android.sammy.feature.SammyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sylavio.android.R;
import com.sylavio.android.sammy.feature.SammyScreensHost;
import com.sylavio.android.sammy.feature.settings.SammySettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SammyDetailsActivityTest {
    private SammyScreensHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void showsTheSammyArmsItOpensSettingsAndClosesOnDisconnect() {
        host = new SammyScreensHost();
        // The extra key is written as a literal and must match the key the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SammyDetailsActivity.class).putExtra("extra_address", ADDRESS);
        SammyDetailsActivity details = Robolectric.buildActivity(SammyDetailsActivity.class, intent).setup().get();
        assertEquals("Red", details.getSupportActionBar().getTitle());

        // armButton and errorView are read directly as fields of the activity.
        details.armButton.performClick();
        until(host.sammy::isArmed, "the stand-in is armed");
        // The icon is checked only after the peripheral reports armed, and must then be the disarm
        // one.
        assertEquals(R.drawable.ic_disarm_24dp, shadowOf(details.armButton.getDrawable()).getCreatedFromResId());

        shadowOf(details).clickMenuItem(R.id.action_sammy_settings);
        assertEquals(SammySettingsActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Going out of range ends the connection, which the screen reports by showing errorView.
        host.sammy.setInRange(false);
        until(() -> details.errorView.getVisibility() == View.VISIBLE, "the error banner shows");
        // Clicking the banner's action is what finishes the activity.
        details.errorView.findViewById(R.id.actionAlert_textView_action).performClick();
        assertTrue(details.isFinishing());
    }
}
