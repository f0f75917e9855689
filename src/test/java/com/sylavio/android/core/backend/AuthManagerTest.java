/*
 * Checks that when a user signs in on a phone that was linked to another account, the phone's
 * device link moves to that user. Two accounts are made in turn through AuthManager, and the phone
 * id is taken from the first user's devices node. The first user then signs in again, and the test
 * reads both users' devices and the devices node itself.
 */
package com.sylavio.android.core.backend;

import static com.sylavio.android.core.AppTestSupport.component;
import static com.sylavio.android.core.AppTestSupport.newEmail;
import static com.sylavio.android.core.AppTestSupport.read;
import static com.sylavio.android.core.AppTestSupport.signUp;
import static com.sylavio.android.core.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @Test
    public void signingInMovesThisPhoneToTheUser() {
        AuthManager auth = component().getPreferences();
        String email = newEmail();
        String first = signUp("Ed", email, "secret1");
        // Takes the first child key as the phone id. next() throws if the sign-up linked no
        // device.
        String phone = read("users/" + first + "/devices").getChildren().iterator().next().getKey();
        String second = signUp("Flo", newEmail(), "secret1");
        auth.signOut();

        String[] signedIn = new String[1];
        auth.signIn(email, "secret1").subscribe(uid -> signedIn[0] = uid);
        until(() -> signedIn[0] != null);
        assertEquals(first, signedIn[0]);
        assertTrue(auth.observeSignedIn().toBlocking().first());
        assertFalse(read("users/" + second + "/devices").hasChild(phone));
        assertEquals(first, read("devices/" + phone).child("user").getValue());
        assertTrue(read("users/" + first + "/devices").hasChild(phone));
    }
}
