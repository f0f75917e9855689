/*
 * Walks the setup wizard against a SuzyDevice started for setup with two networks, "HomeNet" and
 * an open "Cafe". It passes through the radio pages, the Bluetooth search and bonding, and the
 * device's Wi-Fi scan. A wrong password is tried first, then the right one. Search screens the
 * wizard starts are run by runForResult and their results handed back. idle(millis) moves the
 * looper clock forward so delayed work such as page changes runs. The second test calls the
 * activity's search callbacks directly and checks that a disconnect returns to the search page.
 */
package com.sylavio.android.suzy.feature.setup;

import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.read;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.core.AppTestSupport;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.ui.HexCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SuzySetupActivityTest {
    /**
     * Raw twelve-hex-digit form; HexCodec.formatMacAddress turns it into the form the app files it
     * under.
     */
    private static final String MAC = "a4cf12b3c4d5";
    /**
     * Null in a test that fails before building the wizard; teardown checks for that.
     */
    private ActivityController<SuzySetupActivity> controller;

    /** The stand-in off, the wizard gone and the user signed out: the app lets go of UDP 9595. */
    @After
    public void stop() {
        SuzyDevice.stop();
        if (controller != null) {
            // The full lifecycle is run down to destroy, not just finish.
            controller.pause().stop().destroy();
        }
        AppTestSupport.component().getPreferences().signOut();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wizardFindsTheSuzySendsTheWifiPasswordAndAddsTheSuzyAfterAWrongOne() {
        String uid = signUp("Ann", newEmail(), "secret1");
        // The device offers "HomeNet" and accepts only "right-pass", so a join with any other
        // password fails.
        SuzyDevice device = SuzyDevice.startForSetup(MAC, "1.0.6", "HomeNet", "right-pass");
        device.addNetwork("Cafe", SuzyDevice.OPEN, -70, null);
        radiosOn();
        controller = Robolectric.buildActivity(SuzySetupActivity.class).setup();
        SuzySetupActivity setup = controller.get();
        idle(500);
        // Pages 0 to 3 need only a tap forward each; radiosOn has already satisfied the Bluetooth,
        // location and Wi-Fi checks.
        for (int page = 0; page < 4; page++) { // power, Bluetooth on, location on, discovery
            shadowOf(setup).clickMenuItem(R.id.action_forward);
            idle(1000);
        }
        // Page 4's icon starts the Bluetooth search screen, which runForResult runs.
        page(setup, 4).findViewById(R.id.alert_imageView_icon).performClick();
        runForResult(setup);
        list(page(setup, 5), R.id.recyclerview).getChildAt(0).performClick(); // connect and bond
        // The wizard waits on this overlay until its action is tapped; only then does it move on
        // to the next page.
        tapProgressAction(setup, R.string.suzy_setup_bonding_success);
        shadowOf(setup).clickMenuItem(R.id.action_forward); // Wi-Fi on
        idle(1000);
        page(setup, 7).findViewById(R.id.alert_imageView_icon).performClick();
        runForResult(setup); // the Suzy's scan over BLE
        RecyclerView networks = list(page(setup, 8), R.id.wifiSearchResults_recyclerview);
        // Two rows: the device's own "HomeNet" and the "Cafe" network added above.
        assertEquals(2, networks.getChildCount());
        networks.getChildAt(0).performClick(); // HomeNet, secured
        idle(1000);

        enterPasswordAndDone(setup, "wrong-pass");
        // The failure text is formatted with the network name, so "HomeNet" is passed as a format
        // argument.
        tapProgressAction(setup, R.string.suzy_setup_connection_failed, "HomeNet");
        // Still null after the failed attempt, so the device joined nothing on the wrong password.
        assertNull(device.getJoinedSsid());
        enterPasswordAndDone(setup, "right-pass");
        tapProgressAction(setup, R.string.suzy_setup_connected);

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals("HomeNet", device.getJoinedSsid());
        String mac = HexCodec.formatMacAddress(MAC);
        // After setup the account lists the Suzy under the formatted mac, the app has found it,
        // and the device holds a TLS key.
        assertTrue(read("users/" + uid + "/suzy-snoozes/" + mac).exists());
        assertNotNull(AppTestSupport.component().getFirmwareState().findSuzy(mac));
        assertFalse(device.getTlsKey().isEmpty());
    }

    @Test
    public void aDisconnectAfterASecondSearchGoesBackToTheSearchPage() {
        radiosOn();
        controller = Robolectric.buildActivity(SuzySetupActivity.class).setup();
        SuzySetupActivity setup = controller.get();
        idle(500);
        // These calls stand in for search outcomes without any device: one empty search, then one
        // that finds a result.
        setup.showNoBluetoothResults(); // the first search finds nothing
        setup.showBluetoothResults(); // a second one finds the Suzy
        idle(1000);
        setup.showDisconnected();
        idle(1000);
        // The disconnect is expected to land on page 4, whose title asks for the Bluetooth search
        // again.
        assertEquals(setup.getString(R.string.suzysetup_title_explain_bluetooth_search), ((SetupPage) page(setup, 4)).getTitle());
    }

    /**
     * Puts the phone in the state the wizard's checks look for: Bluetooth adapter on, both
     * location permissions granted, location and its network provider on, and Wi-Fi on with a
     * connection whose network id is 1.
     */
    public static void radiosOn() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(joined);
        wifi.setWifiEnabled(true);
    }

    static void idle(long millis) {
        // idleFor advances the main looper's clock by the given time, running posts delayed up to
        // then, which plain idle() leaves waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View page(SuzySetupActivity setup, int position) {
        RecyclerView pager = setup.findViewById(R.id.suzySetup_recyclerViewPager);
        // findViewByPosition returns null for a page that is not laid out, so callers idle before
        // asking for a page.
        return pager.getLayoutManager().findViewByPosition(position);
    }

    private static RecyclerView list(View page, int id) {
        RecyclerView list = page.findViewById(id);
        // Rows arrive from main-thread work, so the wait runs it until at least one child exists.
        until(() -> list.getChildCount() > 0, "the list fills");
        return list;
    }

    /** Runs the search screen the wizard opened and hands its result back to the wizard. */
    private static void runForResult(SuzySetupActivity setup) {
        // Lets the wizard make its startActivityForResult before the request is read.
        idle(100);
        ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        Class<? extends Activity> screen = classOf(request.intent.getComponent().getClassName());
        ActivityController<? extends Activity> search = Robolectric.buildActivity(screen, request.intent).setup();
        until(() -> search.get().isFinishing(), "the search ends");
        // Feeds back the search screen's own result code and data for the original request, as the
        // framework would.
        shadowOf(setup).receiveResult(request.intent, shadowOf(search.get()).getResultCode(), shadowOf(search.get()).getResultIntent());
        idle(1000);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails without declaring a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static void enterPasswordAndDone(SuzySetupActivity setup, String password) {
        ((EditText) page(setup, 9).findViewById(R.id.wifiPassword_editText_password)).setText(password);
        // Lets the password change reach the wizard before Done is pressed.
        idle(100);
        shadowOf(setup).clickMenuItem(R.id.action_done);
    }

    /** Waits for the progress overlay's outcome with that text and taps its action. */
    private static void tapProgressAction(SuzySetupActivity setup, int text, Object... args) {
        View progress = setup.findViewById(R.id.suzySetup_progressView);
        TextView label = progress.findViewById(R.id.alert_textView_label);
        View action = progress.findViewById(R.id.actionAlert_textView_action);
        // The expected text is formatted with the same arguments, e.g. connection_failed with
        // "HomeNet".
        String expected = setup.getString(text, args);
        // Both conditions are needed, so an earlier overlay state with a visible action but
        // different text is not taken.
        until(() -> action.getVisibility() == View.VISIBLE && expected.equals(label.getText().toString()), expected);
        action.performClick();
        idle(1000);
    }
}
