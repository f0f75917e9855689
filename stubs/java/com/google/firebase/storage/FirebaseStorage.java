// Stand-in for Firebase Storage (not served by any registry): the bucket is a folder on this
// machine, named by the Java system property "firebase.storage.dir"; a reference's path is a file
// path under that folder.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    /**
     * Needs no FirebaseApp, unlike Firebase's getInstance.
     */
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }
}
