/*
 * Checks WelcomeActivity's navigation. Its sign-up button and the links in its two texts start
 * sign up, log in and the terms page. The results those screens send back either switch to the
 * other screen or, on RESULT_OK, open home and finish welcome. Request codes tell the screens
 * apart, 0 for sign up and 1 for log in, so a result's code says which screen answered.
 */
package com.sylavio.android.core.feature.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void opensSignUpLogInTermsAndHomeAfterEitherSucceeds() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(welcome);

        welcome.findViewById(R.id.button_welcome_signUp).performClick();
        assertStarted(shadow, SignUpActivity.class, 0);
        tapLink(welcome.findViewById(R.id.textView_welcome_signIn));
        assertStarted(shadow, LogInActivity.class, 1);
        tapLink(welcome.findViewById(R.id.textView_welcome_terms));
        // The terms link starts a view intent for a fixed page address, checked for both action
        // and data.
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.example.com/terms", terms.getDataString());

        // Log in answers "sign up instead" with result 1; sign up answers "log in instead" alike.
        shadow.callOnActivityResult(1, Activity.RESULT_FIRST_USER, null);
        assertStarted(shadow, SignUpActivity.class, 0);
        shadow.callOnActivityResult(0, Activity.RESULT_FIRST_USER, null);
        assertStarted(shadow, LogInActivity.class, 1);

        shadow.callOnActivityResult(0, Activity.RESULT_OK, null);
        // -1 is the request code Robolectric records for a plain startActivity, so home is not
        // started for a result.
        assertStarted(shadow, HomeActivity.class, -1);
        assertTrue(welcome.isFinishing());
    }

    private static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Clicks the first ClickableSpan in the text. The cast fails if the text is not Spanned,
        // and the index fails if the text has no link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static void assertStarted(ShadowActivity shadow, Class<?> screen, int requestCode) {
        // Runs pending main-thread work first so that starts posted by the click or by the result
        // are recorded before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
    }
}
