/*
 * Checks where LauncherActivity sends the user on start-up. A signed-out session goes straight to
 * WelcomeActivity. A signed-in session goes to HomeActivity, but only after asynchronous work lets
 * the launcher finish. Each test builds the launcher through Robolectric's full lifecycle and
 * reads the next started activity from its shadow.
 */
package com.sylavio.android.core.feature.launcher;

import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.sylavio.android.R;
import com.sylavio.android.core.feature.auth.WelcomeActivity;
import com.sylavio.android.core.feature.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void signedOutUserLandsOnWelcome() {
        // Signing out first means no user from earlier setup is current when the launcher makes
        // its choice.
        FirebaseAuth.getInstance().signOut();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Building WelcomeActivity from the exact intent the launcher started proves that intent
        // is enough to open that screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals("Sign up", ((Button) welcome.findViewById(R.id.button_welcome_signUp)).getText().toString());
    }

    @Test
    public void signedInUserOpensHomeAfterFetchingSuzies() {
        signUp("Ann", newEmail(), "secret1");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The launcher finishes only once its fetch completes. The test therefore waits on
        // isFinishing before it reads the started intent.
        until(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
