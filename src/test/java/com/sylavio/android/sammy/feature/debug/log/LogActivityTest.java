/*
 * Drives LogActivity under Robolectric to check four things: it shows the app's log lines, it
 * offers a share action, it shares the text loaded on the latest resume, and it is emptied after a
 * clear event. Lines are logged through Timber. The main looper is idled so that posted loading
 * work finishes before anything is checked. Pause and resume cycles make the activity load the log
 * again.
 */
package com.sylavio.android.sammy.feature.debug.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    /**
     * Expects the content's first child to be a ScrollView holding a TextView first; any other
     * layout makes these casts throw.
     */
    private static String shown(LogActivity log) {
        ScrollView scroll = (ScrollView) ((android.view.ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void theShareActionSendsTheLogAsLoadedOnTheLastResume() throws Exception {
        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class).setup();
        // Runs the posted work so the first load is done before the next line is logged.
        shadowOf(Looper.getMainLooper()).idle();
        timber.log.Timber.i("h4b line after the first load");
        // The line was logged after the first load, so only a reload on resume can put it in the
        // shared text.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // What the share action hands to the app the user picks
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        // setAccessible lets the reflective calls through even though the model class may not be
        // reachable from this package.
        get.setAccessible(true);
        Method intent = model.getMethod("getIntent");
        intent.setAccessible(true);
        // get is static, hence the null receiver; the activity and the default history file name
        // select the model the share provider uses.
        Intent shared = (Intent) intent.invoke(get.invoke(null, controller.get(), ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("h4b line after the first load"));
    }

    @Test
    public void showsTheAppsLogLinesOffersToShareThemAndClearsThem() {
        // Logged before setup so the line is already there on the first load.
        timber.log.Timber.i("h4b marker line");
        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LogActivity log = controller.get();
        // The shown text doubles as the failure message, so a failed run prints what was on
        // screen.
        assertTrue(shown(log), shown(log).contains("I/"));
        assertTrue(shown(log).contains("h4b marker line"));
        // A standalone MenuBuilder lets onCreateOptionsMenu be called directly and the share item
        // be inspected.
        Menu menu = new MenuBuilder(log);
        log.onCreateOptionsMenu(menu);
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share)) instanceof ShareActionProvider);
        assertNotNull(log.getSupportActionBar());

        // What the debug menu's "Clear LogCat" posts
        EventBus.getDefault().post(new LogService.ClearLogEvent());
        // The text is checked only after a pause and resume, the point at which the log is loaded
        // again.
        controller.pause().resume();
        assertFalse(shown(log).contains("h4b marker line"));
    }
}
