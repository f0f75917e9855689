/*
 * Turns an exception from a Firebase sign-in or sign-up call into an AuthError that pairs a kind
 * with a localized message. The kind tells the caller which field the problem concerns, EMAIL or
 * PASSWORD, or GENERIC when it concerns neither; the message is read from string resources through
 * the stored Context.
 */
package com.sylavio.android.core.backend;

import android.content.Context;

import com.sylavio.android.R;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.FirebaseNetworkException;

public class AuthErrorMapper {

    private final Context context;

    public AuthErrorMapper(Context context) {
        this.context = context;
    }

    /**
     * Immutable value; kind and message are set once in the constructor.
     */
    public static class AuthError {
        public enum AuthErrorKind {
            EMAIL, PASSWORD, GENERIC
        }

        private AuthError.AuthErrorKind kind;
        private String message;

        public AuthError(AuthError.AuthErrorKind kind, String message) {
            this.kind = kind;
            this.message = message;
        }

        public AuthError.AuthErrorKind getKind() {
            return kind;
        }

        public String getMessage() {
            return message;
        }
    }

    public AuthError mapAuthError(Throwable t) {
        AuthError.AuthErrorKind kind = AuthError.AuthErrorKind.GENERIC;
        // This default survives only where no branch reassigns it: the ERROR_INVALID_EMAIL code
        // and a message containing INVALID_EMAIL, both of which set only the kind.
        int messageId = R.string.firebase_error_invalid_email;
        // Branches are tried in order: the FirebaseNetworkException type, then FirebaseAuthException, then the message text. The first
        // match wins, so WEAK_PASSWORD is tested before INVALID_EMAIL.
        if (t instanceof FirebaseNetworkException) {
            messageId = R.string.firebase_error_network;
        } else if (t instanceof FirebaseAuthException) {
            FirebaseAuthException err = (FirebaseAuthException) t;
            // Example: an auth exception with code ERROR_WRONG_PASSWORD yields kind PASSWORD and
            // the password-incorrect text; an unlisted code keeps kind GENERIC with the
            // unknown-error text.
            switch (err.getErrorCode()) {
                case "ERROR_USER_DISABLED":
                    messageId = R.string.firebase_error_user_disabled;
                    break;
                case "ERROR_INVALID_EMAIL":
                    kind = AuthError.AuthErrorKind.EMAIL;
                    break;
                case "ERROR_WRONG_PASSWORD":
                    kind = AuthError.AuthErrorKind.PASSWORD;
                    messageId = R.string.firebase_error_password_incorrect;
                    break;
                case "ERROR_USER_NOT_FOUND":
                    kind = AuthError.AuthErrorKind.EMAIL;
                    messageId = R.string.firebase_error_user_not_found;
                    break;
                case "ERROR_EMAIL_ALREADY_IN_USE":
                    messageId = R.string.firebase_error_user_already_in_use;
                    break;
                default:
                    messageId = R.string.firebase_error_unknown;
            }
        } else if (t.getMessage() != null && t.getMessage().contains("WEAK_PASSWORD")) {
            kind = AuthError.AuthErrorKind.PASSWORD;
            messageId = R.string.firebase_error_password_weak;
        } else if (t.getMessage() != null && t.getMessage().contains("INVALID_EMAIL")) {
            kind = AuthError.AuthErrorKind.EMAIL;
        } else {
            messageId = R.string.firebase_error_unknown;
        }
        // Resolving the string here needs the Context passed to the constructor.
        return new AuthError(kind, context.getString(messageId));
    }

}
