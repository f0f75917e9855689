/*
 * Signs a user up and opens ProfileActivity. Checks that the screen shows that user's name and
 * email, and that tapping log out clears Firebase's current user and finishes the screen.
 */
package com.sylavio.android.core.feature.profile;

import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.sylavio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void showsTheUserAndLogsOut() {
        // The email is kept so the screen's email field can be compared with the exact value used
        // at sign-up.
        String email = newEmail();
        signUp("Di", email, "secret1");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        assertEquals("Di", ((TextView) activity.findViewById(R.id.textView_profile_name)).getText().toString());
        assertEquals(email, ((TextView) activity.findViewById(R.id.textView_profile_email)).getText().toString());
        // The log-out control is a TextView, so performClick drives its click listener directly.
        activity.findViewById(R.id.textView_profile_logOut).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
    }
}
