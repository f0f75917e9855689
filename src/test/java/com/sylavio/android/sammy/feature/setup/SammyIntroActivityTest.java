/*
 * Checks SammyIntroActivity's two actions and how it handles the setup result. The setup tap must
 * start SammySetupActivity for a result, and the buy tap must open the shop URL with ACTION_VIEW.
 * A RESULT_OK from setup that carries an address must make the intro finish with RESULT_OK and the
 * same address. The setup request is kept so its intent can be used later to deliver that result.
 */
package com.sylavio.android.sammy.feature.setup;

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
public class SammyIntroActivityTest {

    @Test
    public void setUpStartsTheWizardAndHandsTheNewAddressBackBuyOpensTheShop() {
        SammyIntroActivity intro = Robolectric.buildActivity(SammyIntroActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(intro);

        intro.findViewById(R.id.textView_sammyIntro_setup).performClick();
        // Idling the main looper runs any posted work, so the started activity is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult setup = shadow.getNextStartedActivityForResult();
        assertEquals(SammySetupActivity.class.getName(), setup.intent.getComponent().getClassName());

        intro.findViewById(R.id.textView_sammyIntro_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent buy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(intro.getString(R.string.url_shop), buy.getDataString());

        // receiveResult is matched to the earlier request by its intent; the extra key must be the
        // one SammySetupActivity.getAddress reads, as the last assertion shows.
        shadow.receiveResult(setup.intent, Activity.RESULT_OK, new Intent().putExtra("extra_address", "AA:BB"));
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("AA:BB", SammySetupActivity.getAddress(shadow.getResultIntent()));
    }
}
