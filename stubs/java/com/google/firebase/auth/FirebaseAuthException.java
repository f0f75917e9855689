// Stand-in for Firebase Auth's FirebaseAuthException (not served by any registry): a failure of
// the in-process sign-in service, carrying the error code that core/backend/AuthErrorMapper maps.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
