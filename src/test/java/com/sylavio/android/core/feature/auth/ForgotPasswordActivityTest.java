/*
 * Drives ForgotPasswordActivity through its submit menu item twice: once with the email of an
 * account signed up just before, and once with a fresh email. Each time it waits for the message
 * the screen shows. A message counts only when it is the whole text of some TextView in the
 * window.
 */
package com.sylavio.android.core.feature.auth;

import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.core.AppTestSupport.untilShown;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void knownEmailGetsTheResetMailAndAnUnknownOneTheError() {
        String email = newEmail();
        signUp("Cy", email, "secret1");
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText emailView = activity.findViewById(R.id.editText_forgotPassword_email);

        emailView.setText(email);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        untilShown(activity, "We sent you an email with a link to reset your password.");

        // newEmail never repeats within a run, so no account has this address.
        emailView.setText(newEmail());
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        untilShown(activity, "There is no account with this email address.");
    }
}
