// Stand-in for Firebase Storage's StorageReference (not served by any registry): a file path under
// the folder named by the Java system property "firebase.storage.dir", which stands for the bucket.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                normalized.append('/').append(part);
            }
        }
        this.path = normalized.length() == 0 ? "/" : normalized.toString();
    }

    /** The path from the bucket's root, starting with '/'. */
    public String getPath() {
        return path;
    }

    /**
     * Copies the file this reference names from the "firebase.storage.dir" folder to destination
     * on a background thread, reporting progress; the task fails if there is no such file.
     */
    public FileDownloadTask getFile(File destination) {
        String folder = System.getProperty("firebase.storage.dir");
        File source = folder == null ? null : new File(folder, path.substring(1));
        FileDownloadTask task = new FileDownloadTask();
        new Thread(() -> task.run(source, path, destination), "FileDownloadTask " + path).start();
        return task;
    }
}
