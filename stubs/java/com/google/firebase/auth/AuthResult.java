// Stand-in for Firebase Auth's AuthResult (not served by any registry): the outcome of a
// successful sign-in or account creation in the in-process sign-in service.
package com.google.firebase.auth;

public interface AuthResult {
    /**
     * Has only getUser; Firebase's AuthResult also has getAdditionalUserInfo and getCredential.
     */
    FirebaseUser getUser();
}
