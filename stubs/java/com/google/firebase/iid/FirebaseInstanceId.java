// Stand-in for Firebase Instance ID (not served by any registry): a random registration token
// made once per process and returned on every call.
package com.google.firebase.iid;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token;

    private FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        byte[] id = new byte[8];
        byte[] secret = new byte[96];
        random.nextBytes(id);
        random.nextBytes(secret);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        token = encoder.encodeToString(id) + ":" + encoder.encodeToString(secret);
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null here, unlike Firebase's getToken, which returns null until a token has been
        // fetched.
        return token;
    }
}
