// Stand-in for Firebase Auth (not served by any registry): an in-process email/password sign-in
// service. Accounts exist for the life of this process; each operation runs on the main thread
// and completes its Task there, failing with the codes core/backend/AuthErrorMapper maps.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    /** Password and user of each account, by lower-cased email. */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    /**
     * Lives only in memory, so each new process starts signed out; Firebase restores the signed-in
     * user.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return onMainThread(() -> {
            String key = checkedEmail(email);
            if (password == null || password.length() < 6) {
                // Throws a plain FirebaseException here; Firebase throws
                // FirebaseAuthWeakPasswordException.
                throw new FirebaseException("WEAK_PASSWORD: Password should be at least 6 characters");
            }
            if (users.containsKey(key)) {
                // Every failure here is the base FirebaseAuthException; Firebase throws subclasses
                // such as FirebaseAuthUserCollisionException or FirebaseAuthInvalidUserException.
                throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            }
            FirebaseUser user = new FirebaseUser(newUid(), key);
            passwords.put(key, password);
            users.put(key, user);
            currentUser = user;
            return () -> user;
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return onMainThread(() -> {
            FirebaseUser user = knownUser(email);
            if (!passwords.get(user.getEmail()).equals(password)) {
                throw new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            }
            currentUser = user;
            return () -> user;
        });
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return onMainThread(() -> {
            // Sends no email and only checks that the account exists; Firebase emails a reset
            // link.
            knownUser(email);
            return null;
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private FirebaseUser knownUser(String email) throws FirebaseAuthException {
        FirebaseUser user = users.get(checkedEmail(email));
        if (user == null) {
            throw new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier.");
        }
        return user;
    }

    private static String checkedEmail(String email) throws FirebaseAuthException {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }

    /**
     * Runs the operation on the main thread under the service's lock and completes the task there
     * with its result or its failure.
     */
    static <T> Task<T> onMainThread(Callable<T> operation) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // The work itself runs on the main thread; Firebase does it off that thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            try {
                synchronized (INSTANCE) {
                    result = operation.call();
                }
            } catch (Exception e) {
                source.setException(e);
                return;
            }
            source.setResult(result);
        });
        return source.getTask();
    }
}
