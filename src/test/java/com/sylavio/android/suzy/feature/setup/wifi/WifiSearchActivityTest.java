/*
 * Starts WifiSearchActivity through Robolectric with the address of a Suzy that has no BLE link,
 * then checks that the activity finishes with result code 1 and an error that names that address.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search's error path (its results path runs in SuzySetupActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class WifiSearchActivityTest {

    @Test
    public void aSuzyWithNoBleLinkEndsTheSearchWithTheErrorResult() {
        WifiSearchActivity search = Robolectric.buildActivity(WifiSearchActivity.class,
                WifiSearchActivity.createIntent(RuntimeEnvironment.getApplication(), "A4:CF:12:B3:C4:D5")).setup().get();
        until(search::isFinishing);
        // Result code 1 is Activity.RESULT_FIRST_USER, so it differs from both RESULT_OK (-1) and
        // RESULT_CANCELED (0).
        assertEquals(1, shadowOf(search).getResultCode());
        assertTrue(WifiSearchActivity.getError(shadowOf(search).getResultIntent()).contains("Suzy not connected: A4:CF:12:B3:C4:D5"));
    }
}
