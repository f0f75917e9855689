/*
 * Checks the Suzy intro screen's three exits without any device. Setup starts SuzySetupActivity
 * for a result, and Buy opens an ACTION_VIEW intent on the url_suzy string. A RESULT_OK returned
 * for the setup request makes the intro finish with RESULT_OK. Each click is followed by idling
 * the main looper so the start the click queues has happened before the shadow is read.
 */
package com.sylavio.android.suzy.feature.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SuzyIntroActivityTest {

    @Test
    public void setUpStartsTheWizardBuyOpensTheShopAndASetUpSuzyClosesTheIntro() {
        SuzyIntroActivity intro = Robolectric.buildActivity(SuzyIntroActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(intro);

        intro.findViewById(R.id.suzyIntro_textView_setup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taken as a for-result start, because its intent is needed later to hand the setup result
        // back.
        ShadowActivity.IntentForResult setup = shadow.getNextStartedActivityForResult();
        assertEquals(SuzySetupActivity.class.getName(), setup.intent.getComponent().getClassName());

        intro.findViewById(R.id.suzyIntro_textView_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent buy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(intro.getString(R.string.url_suzy), buy.getDataString());

        // Replies to the same setup intent, so the intro treats this as the finished setup.
        shadow.receiveResult(setup.intent, Activity.RESULT_OK, new Intent());
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
