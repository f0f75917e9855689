// Stand-in for Firebase Auth's FirebaseUser (not served by any registry): an account of the
// in-process sign-in service (FirebaseAuth), with its random uid, email and display name.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private String displayName;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        synchronized (FirebaseAuth.getInstance()) {
            return displayName;
        }
    }

    /**
     * The change is applied on the main thread, where the task then completes.
     */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return FirebaseAuth.onMainThread(() -> {
            if (request.isDisplayNameSet()) {
                // Only changes the name in memory; Firebase also sends the change to its backend.
                displayName = request.getDisplayName();
            }
            return null;
        });
    }
}
