// Stand-in for Firebase Storage's OnProgressListener (not served by any registry): told, on the
// main thread, how far a FileDownloadTask's copy has come.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
