/*
 * Checks the order in which BluetoothSearchActivity reports what blocks a scan. With the adapter
 * off it returns a SetupException. With the adapter on but no location permission it returns a
 * SetupStateException. refusedSearch opens the search for the Sammy service UUID, runs queued
 * main-looper work, and reads the error from the RESULT_FIRST_USER result the activity finishes
 * with.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import com.sylavio.android.core.feature.setup.SetupException;
import com.sylavio.android.core.feature.setup.SetupStateException;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchActivityTest {

    /**
     * Shared driver for both cases. It asserts the shape of a refusal (finishing,
     * RESULT_FIRST_USER), so each case only compares the error type.
     */
    private static Throwable refusedSearch() {
        BluetoothSearchActivity search = Robolectric.buildActivity(BluetoothSearchActivity.class,
                BluetoothSearchActivity.createIntent(RuntimeEnvironment.getApplication(), SammyCharacteristicHandler.serviceUuid)).setup().get();
        // Idling the main looper lets posted checks run, so the activity has finished before its
        // result is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(search).getResultCode());
        return BluetoothSearchActivity.getError(shadowOf(search).getResultIntent());
    }

    @Test
    public void aRefusedScanReturnsWhatIsMissingBluetoothFirstThenLocation() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        assertTrue(refusedSearch() instanceof SetupException);

        // Re-enabling Bluetooth within the same test passes the first check, so the second refusal
        // must come from the location requirement.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        assertTrue(refusedSearch() instanceof SetupStateException); // no location permission
    }
}
