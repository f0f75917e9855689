/*
 * Tests HomeActivity: the rows it lists for the user's Sammy and Suzy, where each row leads, the
 * placeholders and add menu, the drawer items, the Bluetooth-off flow and the motion banner.
 * launch builds a screen, drains the main looper and records the controller in opened. close then
 * pauses, stops and destroys every screen after the test, and stops the Sammy host if one was
 * made. The @Before turns Bluetooth on and empties DeviceDao. It also makes every MediaPlayer
 * report a 250 ms sound and collects each player's shadow into players.
 */
package com.sylavio.android.core.feature.home;

import static com.sylavio.android.core.AppTestSupport.component;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.sylavio.android.R;
import com.sylavio.android.core.feature.auth.WelcomeActivity;
import com.sylavio.android.core.feature.profile.ProfileActivity;
import com.sylavio.android.sammy.BluetoothDisabledActivity;
import com.sylavio.android.sammy.WebActivity;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.Colour;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.feature.SammyScreensHost;
import com.sylavio.android.sammy.feature.details.SammyDetailsActivity;
import com.sylavio.android.sammy.feature.setup.SammyIntroActivity;
import com.sylavio.android.suzy.cloudsync.DeviceConfigBuilder;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.feature.details.SuzyDetailsActivity;
import com.sylavio.android.suzy.feature.setup.SuzyIntroActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics, as in the app's host (AppStart): there a shown window reports itself visible,
 * which is when the banner view starts listening.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    /**
     * Shadows of every MediaPlayer created during the test, in creation order. The banner test
     * counts them.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Every controller that launch built, so that close can tear them all down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by the banner test. close stops it when it is not null.
     */
    private SammyScreensHost host;

    @Before
    public void bluetoothOnAndSoundsPlayable() {
        // Bluetooth on is the state every test needs except the Bluetooth-off test, which turns it
        // off itself.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Devices stored by an earlier test would otherwise add rows to the home list.
        DeviceDao.deleteAll();
        // The host's media player plays any sound for a quarter of a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void listsTheUsersSammyAndSuzyByNameAndEachRowOpensItsScreen() {
        String uid = signUp("Ann", newEmail(), "secret1");
        // Saved as connected, with a name and a colour. The row must show it by that name.
        Device sammy = new Device("AA:BB:CC:DD:EE:01", "Nursery", Colour.BLUE);
        sammy.setConnected(true);
        DeviceDao.save(sammy);
        Suzy suzy = new DeviceConfigBuilder().setMacAddress("112233445566").setName("Bedroom").getConfig();
        List<Suzy> fetched = new ArrayList<>();
        // addSuzy and fetchSuzies run in sequence, so fetched fills only once the Suzy can be read
        // back. This means home loads it on start.
        component().getFirmwareState().addSuzy(uid, suzy)
                .flatMap(added -> component().getFirmwareState().fetchSuzies(uid))
                .subscribe(fetched::addAll);
        until(() -> !fetched.isEmpty());

        HomeActivity home = start();
        HomeSammyView sammyRow = row(home, HomeSammyView.class);
        HomeSuzyView suzyRow = row(home, HomeSuzyView.class);
        assertEquals("Nursery", sammyRow.nameView.getText().toString());
        assertEquals("Bedroom", suzyRow.nameView.getText().toString());

        // The Sammy row passes the device's address under extra_address. The Suzy row's MAC is
        // read back through SuzyDetailsActivity's own extractor.
        sammyRow.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(SammyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", details.getStringExtra("extra_address"));
        suzyRow.performClick();
        Intent suzyDetails = shadowOf(home).getNextStartedActivity();
        assertEquals(SuzyDetailsActivity.class.getName(), suzyDetails.getComponent().getClassName());
        assertEquals("112233445566", SuzyDetailsActivity.extractMacAddress(suzyDetails));
    }

    @Test
    public void placeholdersAndTheAddMenuOpenTheIntrosAndSigningOutOpensWelcome() {
        signUp("Bob", newEmail(), "secret1");
        HomeActivity home = start();
        ShadowActivity shadow = shadowOf(home);

        // With no devices, the list after the status strip holds placeholders. Index 0 leads to
        // the Sammy intro with request 0, and index 1 to the Suzy intro with request 1, the same
        // codes the add menu uses.
        rows(home).get(0).performClick();
        assertStarted(SammyIntroActivity.class, 0, shadow.getNextStartedActivityForResult());
        rows(home).get(1).performClick();
        assertStarted(SuzyIntroActivity.class, 1, shadow.getNextStartedActivityForResult());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_add_sammy));
        assertStarted(SammyIntroActivity.class, 0, shadow.getNextStartedActivityForResult());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_add_suzy));
        assertStarted(SuzyIntroActivity.class, 1, shadow.getNextStartedActivityForResult());

        // After sign-out, a freshly launched home starts welcome and finishes itself.
        FirebaseAuth.getInstance().signOut();
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrPageOnOneTap() {
        signUp("Cy", newEmail(), "secret1");
        HomeActivity home = start();

        // Profile opens its screen, help and about open WebActivity with their URL in extra_url,
        // and contact and shop open view intents.
        assertEquals(ProfileActivity.class.getName(), tapDrawer(home, home.profileView).getComponent().getClassName());
        Intent help = tapDrawer(home, home.helpView);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(home.getString(R.string.url_help), help.getStringExtra("extra_url"));
        // Launches the help page from the same intent, to check that it takes its title from the
        // help menu string.
        WebActivity page = launch(WebActivity.class, help).get();
        assertEquals(home.getString(R.string.menu_help), page.getSupportActionBar().getTitle());
        Intent contact = tapDrawer(home, home.contactView);
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(home.getString(R.string.url_contact), contact.getDataString());
        assertEquals(home.getString(R.string.url_shop), tapDrawer(home, home.shopView).getDataString());
        assertEquals(home.getString(R.string.url_about), tapDrawer(home, home.aboutView).getStringExtra("extra_url"));
        // The debug group of the drawer stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.home_viewgroup_menu_debug).getVisibility());
    }

    @Test
    public void withBluetoothOffHomeAsksToEnableItAndTheDisabledScreenClosesWhenItComesOn() {
        signUp("Di", newEmail(), "secret1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<HomeActivity> home = launch(HomeActivity.class, null);
        // The first launch with Bluetooth off asks the system to enable it.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(home.get()).getNextStartedActivityForResult().intent.getAction());
        // Still off at the next resume: the screen that explains it, instead of a second prompt.
        home.pause().resume();
        idle();
        // Request code 2 sets this start apart from the intro screens' 0 and 1.
        assertStarted(BluetoothDisabledActivity.class, 2, shadowOf(home.get()).getNextStartedActivityForResult());

        BluetoothDisabledActivity disabled = launch(BluetoothDisabledActivity.class, null).get();
        assertFalse(disabled.isFinishing());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Both the adapter and the bus event report Bluetooth on before the looper is drained. The
        // disabled screen must then finish with RESULT_OK.
        EventBus.getDefault().post(new SammyScreamerService.BluetoothStateEvent(true));
        idle();
        assertTrue(disabled.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(disabled).getResultCode());
    }

    @Test
    public void motionOnAnArmedSammyShowsItsBannerOnce() {
        // Created before home starts. close stops it after the test.
        host = new SammyScreensHost();
        HomeActivity home = start();
        List<String> banners = new ArrayList<>();
        ViewGroup notifications = home.findViewById(R.id.home_internalNotificationView);
        // Records the title of each banner added to the notifications view. Removals are ignored,
        // so the list holds every banner ever shown, including repeats.
        notifications.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banners.add(((TextView) child.findViewById(R.id.internalNotificationItem_textView_title)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // Arms the host's Sammy through the app's SammyManager, then waits until that Sammy
        // reports it is notifying, so that motion is sent only once it is notifying.
        component().getSammyManager().setArmed(SammyScreensHost.ADDRESS, true);
        SammyScreensHost.until(host.sammy::isNotifying, "the Sammy is armed");
        host.sammy.motion();
        // Banners come and go on the app's clock; ten seconds leave room for a second banner of
        // the same event to follow the first one.
        SammyScreensHost.until(() -> {
            // Each poll advances the main looper's clock by 100 ms, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !banners.isEmpty();
        }, "a banner shows");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Exactly one banner, with the motion title, over the whole wait plus ten seconds.
        assertEquals(Collections.singletonList(home.getString(R.string.notify_internal_motion_detected)), banners);
        // Its bleep played once and its player was released.
        assertEquals(1, players.size());
        // END is the shadow's state after release.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    private HomeActivity start() {
        return launch(HomeActivity.class, null).get();
    }

    /**
     * setup takes the screen through create, start, postCreate, resume and visible. idle then runs
     * what those steps posted.
     */
    private <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        opened.add(controller);
        return controller;
    }

    /** Closes this test's screens and service, so that they leave the app-wide event bus. */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Torn down in launch order, so the screens leave the event bus before the next test.
            controller.pause().stop().destroy();
        }
        if (host != null) {
            host.stop();
        }
    }

    private static Intent tapDrawer(HomeActivity home, View item) {
        DrawerLayout drawer = home.findViewById(R.id.home_drawerlayout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(Gravity.LEFT, false);
        idle();
        item.performClick();
        // The drawer slides shut frame by frame (each draw steps the slide, as computeScroll does
        // here); the tapped screen opens once it is closed.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(Gravity.LEFT); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // Returns null when nothing was started, which makes the caller's next call on the intent
        // throw.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> screen, int request, ShadowActivity.IntentForResult started) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
    }

    /**
     * Sees only the rows the RecyclerView has laid out as children, not every item of its adapter.
     */
    private static List<View> rows(HomeActivity home) {
        List<View> rows = new ArrayList<>();
        ViewGroup list = home.recyclerView;
        // Child 0 is the status bar strip.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns the first laid-out row of the given view class, and fails the test when there is
     * none.
     */
    private static <T extends View> T row(HomeActivity home, Class<T> type) {
        for (View row : rows(home)) {
            if (type.isInstance(row)) {
                return type.cast(row);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
