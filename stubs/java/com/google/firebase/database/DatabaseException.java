// Stand-in for Firebase Realtime Database's DatabaseException (not served by any registry):
// thrown for a value of a type the in-memory tree cannot store or convert.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
