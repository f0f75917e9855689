// Stand-in for Firebase common's FirebaseException (not served by any registry): the base of the
// Firebase failures the stand-ins report, e.g. the weak-password failure of account creation.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
