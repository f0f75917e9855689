/*
 * Tests SignUpActivity end to end. fillIn builds the screen, types the name, email and password,
 * and taps submit. Each test then waits either for the screen to finish or for an error text. A
 * successful sign-up is checked in three places: the auth user's display name, the users node, and
 * the devices node that the user's first device key points to. Each test signs out first so that
 * no user left by earlier tests is current when the screen starts.
 */
package com.sylavio.android.core.feature.auth;

import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.read;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.core.AppTestSupport.until;
import static com.sylavio.android.core.AppTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Test
    public void signUpCreatesTheAccountItsRecordAndThePhoneLink() {
        FirebaseAuth.getInstance().signOut();
        String email = newEmail();
        SignUpActivity activity = fillIn("Ann Lee", email, "secret1");

        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Ann Lee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        DataSnapshot user = read("users/" + uid);
        assertEquals("Ann Lee", user.child("name").getValue());
        // The device key stored under the user is this phone's id in the devices node, which links
        // back through its user field.
        String phone = user.child("devices").getChildren().iterator().next().getKey();
        assertEquals(uid, read("devices/" + phone).child("user").getValue());
        // Only the presence of a registration token is checked, not its value.
        assertNotNull(read("devices/" + phone).child("registration-token").getValue());
    }

    @Test
    public void badEmailAndTakenEmailShowTheirErrors() {
        FirebaseAuth.getInstance().signOut();
        // An address with no domain must give the invalid-email error and keep the screen open.
        SignUpActivity activity = fillIn("Ann", "ann@", "secret1");
        untilShown(activity, "That email address is not valid.");
        assertFalse(activity.isFinishing());

        String email = newEmail();
        // For the taken-email case, an account is made through AuthManager and then signed out.
        // The screen then tries to create a second account with the same email and a different
        // password.
        signUp("Bo", email, "secret1");
        FirebaseAuth.getInstance().signOut();
        activity = fillIn("Ann", email, "secret2");
        untilShown(activity, "An account with this email address already exists.");
        assertFalse(activity.isFinishing());
    }

    private static SignUpActivity fillIn(String name, String email, String password) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_signUp_name)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_signUp_email)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_signUp_password)).setText(password);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        return activity;
    }
}
