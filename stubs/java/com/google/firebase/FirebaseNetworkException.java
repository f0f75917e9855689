// Stand-in for Firebase common's FirebaseNetworkException (not served by any registry). The
// in-process stand-ins never lose a network, so nothing raises it; AuthErrorMapper tests for it.
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
