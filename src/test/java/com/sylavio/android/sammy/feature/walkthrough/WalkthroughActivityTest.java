/*
 * Runs the walkthrough end to end against a device from SammyPeripheral. A Device is saved, the
 * service connects it, and WalkthroughActivity opens for its address. The test then moves the
 * pager to chosen pages, acts on their controls, and waits for each write to show on the device.
 * Disarming on the last page ends the walkthrough; the typed name is then stored and the
 * walkthrough state has advanced. page() jumps without animation and idles the looper, so the
 * page's view exists before it is used.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sylavio.android.R;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.feature.setup.SammyIntroActivity;
import com.sylavio.android.stubs.sammy.SammyPeripheral;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughActivityTest {
    private static final String ADDRESS = "C4:4F:33:0A:4D:5E";
    private ServiceController<SammyScreamerService> service;

    @After
    public void stop() {
        // The service is always built in the test, but the guard keeps tearDown quiet if the test
        // failed before that.
        if (service != null) service.destroy();
    }

    private static void page(WalkthroughFragment walkthrough, int position) {
        // Passing false places the page at once; idling then lets the pager create it before
        // getPageBodyView reads it.
        walkthrough.pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itsPagesWriteArmVolumeSensitivityAndBeepToTheSammySaveTheNameAndEndTheWalkthrough() {
        SammyPeripheral sammy = SammyPeripheral.start(ADDRESS, SammyPeripheral.PINK);
        DeviceDao.save(new Device(ADDRESS, "Pink", SammyCharacteristicHandler.Colour.PINK));
        // As after the setup: the monitor connects the new Sammy while an app screen is in front.
        service = Robolectric.buildService(SammyScreamerService.class, new Intent().putExtra("extra_mode", 1)).create();
        // Order matters here: create the service, set up an activity, and only then call
        // startCommand, so the activity is already up when the service begins connecting.
        Robolectric.buildActivity(SammyIntroActivity.class).setup();
        service.startCommand(0, 1);
        // The walkthrough is opened only after the device is connected, since its pages write to
        // the device straight away.
        until(() -> DeviceDao.findByAddress(ADDRESS).isConnected());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkthroughActivity.class).putExtra("extra_address", ADDRESS);
        WalkthroughActivity activity = Robolectric.buildActivity(WalkthroughActivity.class, intent).setup().get();
        // The fragment is found by its container id in the activity's layout.
        WalkthroughFragment walkthrough = (WalkthroughFragment) activity.getFragmentManager().findFragmentById(R.id.activity_fragment_viewgroup_main);
        until(sammy::isArmed); // connected: armed, sound on, medium sensitivity
        // The walkthrough state reads 1 once the walkthrough has opened; the test expects 2 after
        // the last page.
        assertEquals(1, DeviceDao.findByAddress(ADDRESS).getWalkthroughState());

        page(walkthrough, 1);
        walkthrough.getPageBodyView(1).findViewById(R.id.view_mute_button_mute).performClick();
        until(() -> sammy.getVolume() == 0);
        walkthrough.getPageBodyView(1).findViewById(R.id.view_mute_button_unmute).performClick();
        // Unmuting is expected to restore volume 100 and play one beep, so both are awaited
        // together.
        until(() -> sammy.getVolume() == 100 && sammy.getBeeps() == 1);

        page(walkthrough, 2);
        walkthrough.getPageBodyView(2).findViewById(R.id.sensitivityControl_button_highlyStrung).performClick();
        // The highly-strung choice writes 4 to all three sensitivity bytes.
        until(() -> Arrays.equals(new byte[]{4, 4, 4}, sammy.getSensitivity()));

        // The pager jumps straight from page 2 to page 6; the pages in between are not visited.
        page(walkthrough, 6);
        ((EditText) walkthrough.getPageBodyView(6)).setText("Hall");
        page(walkthrough, 7);
        // Disarming on the last page is what finishes the walkthrough; the name typed on page 6 is
        // read back afterwards, so it must be saved by then.
        walkthrough.getPageBodyView(7).findViewById(R.id.view_arm_button_disarm).performClick();
        until(() -> !sammy.isArmed());

        Device saved = DeviceDao.findByAddress(ADDRESS);
        assertEquals("Hall", saved.getName());
        assertEquals(2, saved.getWalkthroughState());
        assertTrue(activity.isFinishing());
    }
}
