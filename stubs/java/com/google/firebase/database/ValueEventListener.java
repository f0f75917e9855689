// Stand-in for Firebase Realtime Database's ValueEventListener (not served by any registry):
// receives the value of a path of the in-memory tree on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
