// Stand-in for Firebase Realtime Database's DatabaseError (not served by any registry). The
// in-memory tree has no access rules, so the stand-in never cancels a listener with one.
package com.google.firebase.database;

/**
 * Firebase's DatabaseError also offers getCode and getMessage; this stub has neither.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
