/*
 * Drives the menu list of DebugActivity by position. Tapping item 0 twice adds two dummy devices
 * to the DeviceManager, item 1 removes them all, and item 3 starts LogActivity. tap clicks an item
 * and then idles the main looper, so work the click posts finishes before the checks.
 */
package com.sylavio.android.sammy.feature.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ListView;

import com.sylavio.android.R;
import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.sammy.feature.debug.log.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /**
     * The view is null; position and id are both the index, so the click relies on the index
     * alone.
     */
    private static void tap(ListView menu, int position) {
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAndClearsDummyDevicesAndOpensTheLog() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The menu is taken as the first child of the main view group, so this depends on that
        // layout order.
        ListView menu = (ListView) ((android.view.ViewGroup) debug.findViewById(R.id.activity_fragment_viewgroup_main)).getChildAt(0);
        // The app component's device manager is the same instance the menu items change.
        DeviceManager devices = SylaVioApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getSammyManager();

        tap(menu, 0);
        tap(menu, 0);
        List<Device> listed = devices.getDevices();
        assertEquals(2, listed.size());
        // The entry from the second tap also carries the dummy address prefix, showing each tap
        // adds its own dummy device.
        assertTrue(listed.get(1).getAddress().startsWith("dummy_address_"));

        tap(menu, 1);
        // One tap on item 1 removes both entries at once.
        assertEquals(0, devices.getDevices().size());

        tap(menu, 3);
        // Item 2 is not exercised; item 3 is checked through the class of the next started
        // activity.
        assertEquals(LogActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }
}
