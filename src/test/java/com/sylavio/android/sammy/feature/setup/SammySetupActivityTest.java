/*
 * Walks SammySetupActivity's wizard under Robolectric, with the main looper's clock advanced by
 * hand. openAndSearch turns the radios on and steps past the Bluetooth and location pages. It then
 * taps the explain page to start BluetoothSearchActivity, runs that search until it finishes and
 * feeds its result back. The tests check three cases: a found device is stored, connected, bonded
 * and returned; with no device the no-results page shows; and with Bluetooth off the first page
 * offers no forward action and requests enabling. A SammyScreamerService is started only where a
 * connection is needed and is destroyed after the test.
 */
package com.sylavio.android.sammy.feature.setup;

import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;
import com.sylavio.android.core.feature.setup.bluetooth.BluetoothSearchActivity;
import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothView;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.stubs.sammy.SammyPeripheral;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SammySetupActivityTest {
    private static final String ADDRESS = "C4:4F:33:0A:2B:3C";
    private ServiceController<SammyScreamerService> service;

    @After
    public void stop() {
        // Only the first test builds the service, so the others leave it null.
        if (service != null) service.destroy();
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock by millis and runs whatever became due, so page
        // transitions and delays complete without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View page(SammySetupActivity setup, int position) {
        RecyclerView pager = setup.findViewById(R.id.sammySetup_recyclerViewPager);
        // findViewByPosition returns null for a position that is not laid out, so callers use this
        // only after idling.
        return pager.getLayoutManager().findViewByPosition(position);
    }

    /** Bluetooth, location and its permission on (Wi-Fi too); the wizard on its explain page, where a tap searches. */
    private SammySetupActivity openAndSearch() {
        // Radios and the location permission must be on before the activity is built, since its
        // first pages check them during setup.
        SuzySetupActivityTest.radiosOn();

        SammySetupActivity setup = Robolectric.buildActivity(SammySetupActivity.class).setup().get();
        idle(500);
        shadowOf(setup).clickMenuItem(R.id.action_forward); // Bluetooth is on
        idle(1000);
        shadowOf(setup).clickMenuItem(R.id.action_forward); // location is on
        idle(1000);
        ((SetupPageView) page(setup, 2)).getIconView().performClick();
        idle(100);

        ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(BluetoothSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<BluetoothSearchActivity> searching = Robolectric.buildActivity(BluetoothSearchActivity.class, request.intent).setup();
        // The search also runs on real threads, so the loop idles in 50 ms steps for up to 10
        // seconds of wall time; the assertion after it fails if the search never finished.
        long end = System.currentTimeMillis() + 10000;
        while (!searching.get().isFinishing() && System.currentTimeMillis() < end) idle(50);
        assertTrue(searching.get().isFinishing());
        // Hands the search's own result code and intent back to the wizard, as the system would
        // when the search activity finishes.
        shadowOf(setup).receiveResult(request.intent, shadowOf(searching.get()).getResultCode(),
                shadowOf(searching.get()).getResultIntent());
        idle(1000);
        return setup;
    }

    @Test
    public void searchFindsTheSammyAndPickingItStoresConnectsAndReturnsIt() {
        SammyPeripheral sammy = SammyPeripheral.start(ADDRESS, SammyPeripheral.GREEN);
        service = Robolectric.buildService(SammyScreamerService.class, new Intent().putExtra("extra_mode", 1)).create().startCommand(0, 1);

        SammySetupActivity setup = openAndSearch();
        RecyclerView results = page(setup, 3).findViewById(R.id.recyclerview);
        assertEquals(2, results.getAdapter().getItemCount()); // the spacer and the one Sammy
        // Picking the row starts storing and connecting, and both finish asynchronously, hence the
        // wait below.
        results.getLayoutManager().findViewByPosition(1).performClick();

        // The null check comes first because calling isConnected on a device not yet stored would
        // throw.
        until(() -> DeviceDao.findByAddress(ADDRESS) != null && DeviceDao.findByAddress(ADDRESS).isConnected());
        Device device = DeviceDao.findByAddress(ADDRESS);
        // GREEN is the colour the peripheral was started with, so the colour read from the device
        // is expected to be stored.
        assertEquals(com.sylavio.android.sammy.ble.SammyCharacteristicHandler.Colour.GREEN, device.getColour());
        assertTrue(sammy.isBonded());
        View action = setup.findViewById(R.id.sammySetup_progressView).findViewById(R.id.actionAlert_textView_action);
        // The progress view's action only becomes visible once the pairing has finished; clicking
        // it ends the wizard with the address as the result.
        until(() -> action.getVisibility() == View.VISIBLE);
        action.performClick();
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(ADDRESS, SammySetupActivity.getAddress(shadowOf(setup).getResultIntent()));
    }

    @Test
    public void withNoSammyAroundTheNoResultsPageShows() {
        SammySetupActivity setup = openAndSearch();
        // With no device found, the no-results state is read from position 2, the same position
        // that held the explain page.
        SetupPage shown = (SetupPage) page(setup, 2);
        assertEquals(setup.getString(R.string.sammysetup_title_no_results), shown.getTitle());
    }

    @Test
    public void withBluetoothOffTheCheckPageAsksToEnableItAndOffersNoWayForward() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // Bluetooth is switched off on the shadow adapter before the activity is built, so the
        // first page renders its off state.
        shadowOf(adapter).setEnabled(false);

        SammySetupActivity setup = Robolectric.buildActivity(SammySetupActivity.class).setup().get();
        idle(100);

        CheckBluetoothView page = (CheckBluetoothView) page(setup, 0);
        assertEquals(setup.getString(R.string.setup_label_bluetooth_off),
                ((TextView) page.findViewById(R.id.alert_textView_label)).getText().toString());
        // Without FORWARD among the page's actions, the wizard offers no way past this page.
        assertFalse(page.getActions().contains(SetupPage.Action.FORWARD));

        page.getIconView().performClick();
        idle(100);
        // Tapping the icon must start the system request to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(setup).getNextStartedActivity().getAction());
    }
}
