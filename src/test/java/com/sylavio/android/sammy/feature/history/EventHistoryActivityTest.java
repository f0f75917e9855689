/*
 * Drives the event history screen against a device run by SammyScreensHost. The test arms the
 * device through the app's SammyManager and waits until motion notifications are on. It then opens
 * EventHistoryActivity, sends one motion, and checks that the event appears first in the list with
 * its description and details. Finally it checks that the clear menu item empties the list and
 * shows the empty view. The host is created inside the test and stopped in tearDown, so no
 * connection carries into the next test.
 */
package com.sylavio.android.sammy.feature.history;

import static com.sylavio.android.sammy.feature.SammyScreensHost.ADDRESS;
import static com.sylavio.android.sammy.feature.SammyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.sammy.feature.SammyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventHistoryActivityTest {
    private SammyScreensHost host;

    @After
    public void tearDown() {
        // host stays null if the test fails before creating it, so the guard keeps tearDown from
        // throwing over the original failure.
        if (host != null) host.stop();
    }

    private static String description(ListView list, int position) {
        // Inflates a fresh row through the adapter with a null convertView, so the text is read
        // whether or not the ListView has laid out any children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.view_event_history_details_textview_description)).getText().toString();
    }

    @Test
    public void aMotionFromTheSammyIsListedFirstAndClearEmptiesTheList() {
        host = new SammyScreensHost();
        SylaVioApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getSammyManager().setArmed(ADDRESS, true);
        // Arming has to reach the device before the screen opens; waiting for notifications means
        // the motion sent below is delivered rather than dropped.
        until(host.sammy::isNotifying, "motion notifications are on");
        EventHistoryActivity history = Robolectric.buildActivity(EventHistoryActivity.class,
                EventHistoryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = history.findViewById(R.id.event_history_list);
        // The count is taken first because the history may already hold entries; the wait below
        // then looks for exactly one more.
        int before = list.getAdapter().getCount();

        host.sammy.motion();
        until(() -> list.getAdapter().getCount() == before + 1, "the motion is listed");
        // Position 0 is read because the newest event is expected at the top.
        assertEquals("I'm being moved!", description(list, 0));
        TextView details = list.getAdapter().getView(0, null, list).findViewById(R.id.view_event_history_details_textview_details);
        assertEquals("RED, JUST NOW", details.getText().toString());

        // Clearing is checked synchronously: the count and the empty view are read right after the
        // click, with no wait.
        shadowOf(history).clickMenuItem(R.id.history_action_clear);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.event_history_viewgroup_empty).getVisibility());
    }
}
