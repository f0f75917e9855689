/*
 * Logs a marker line through Timber, opens LogActivity and checks its text for log lines with an
 * "I/" prefix, including the marker. It also checks that the options menu puts a
 * ShareActionProvider on the share item. Finally, posting LogService.ClearLogEvent and then
 * pausing and resuming the screen leaves the marker out. shown reads the TextView inside the
 * ScrollView that the activity sets as its content.
 */
package com.sylavio.android.sammy.feature.debug.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    /**
     * Depends on the content being a ScrollView whose first child is the TextView holding the log.
     */
    private static String shown(LogActivity log) {
        ScrollView scroll = (ScrollView) ((android.view.ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTheAppsLogLinesOffersToShareThemAndClearsThem() {
        // Logged before the screen opens, so it must appear in whatever the screen loads at start.
        timber.log.Timber.i("h4b marker line");
        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class).setup();
        // Idling lets the log load posted at start-up finish before the text is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        LogActivity log = controller.get();
        // The shown text doubles as the failure message, so a failing check prints what the screen
        // held.
        assertTrue(shown(log), shown(log).contains("I/"));
        assertTrue(shown(log).contains("h4b marker line"));
        // A menu is built by hand and passed to onCreateOptionsMenu, so the share item's action
        // provider can be inspected.
        Menu menu = new MenuBuilder(log);
        log.onCreateOptionsMenu(menu);
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share)) instanceof ShareActionProvider);
        assertNotNull(log.getSupportActionBar());

        // What the debug menu's "Clear LogCat" posts
        EventBus.getDefault().post(new LogService.ClearLogEvent());
        // The pause and resume cycle makes the screen read the log again after the clear, so the
        // marker's absence shows the clear took effect.
        controller.pause().resume();
        assertFalse(shown(log).contains("h4b marker line"));
    }
}
