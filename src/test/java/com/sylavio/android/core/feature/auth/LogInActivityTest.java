/*
 * Tests LogInActivity. A user is signed up and signed out, and the screen is built and filled in.
 * A wrong password is submitted through the menu and must leave the screen open with its error.
 * The right password is then submitted through the keyboard's done action. Afterwards the test
 * checks the finish with RESULT_OK, the current user's uid and the stored name.
 */
package com.sylavio.android.core.feature.auth;

import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.read;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.core.AppTestSupport.until;
import static com.sylavio.android.core.AppTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsInKeepingTheUserRecord() {
        String email = newEmail();
        String uid = signUp("Bo", email, "secret1");
        // signUp leaves the user signed in. Signing out here makes the screen start with no
        // current user.
        FirebaseAuth.getInstance().signOut();
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.editText_logIn_password);
        ((EditText) activity.findViewById(R.id.editText_logIn_email)).setText(email);

        password.setText("wrong1");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        untilShown(activity, "The password is incorrect.");
        // A failed attempt must keep the screen open so that the user can retry.
        assertFalse(activity.isFinishing());

        password.setText("secret1");
        // The second submit goes through the editor action, so both paths to submitting are
        // covered.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        // Logging in refreshes date-last-seen only: the name written at sign-up stays.
        assertEquals("Bo", read("users/" + uid).child("name").getValue());
    }
}
