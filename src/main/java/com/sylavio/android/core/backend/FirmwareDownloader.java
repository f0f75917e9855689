/*
 * Downloads a firmware file from Firebase Storage to a local path as an Observable that emits
 * percent progress, completes on success and errors on failure. Any existing file at the target is
 * deleted first.
 */
package com.sylavio.android.core.backend;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import rx.Observable;

import java.io.File;

public class FirmwareDownloader {

  public static String getStoragePath(String firmwareLocalPath) {
    return FirebaseStorage.getInstance().getReference(firmwareLocalPath).getPath();
  }

  public static Observable<Integer> downloadFirmware(String storagePath, String targetPath) {
    return Observable.create((Observable.OnSubscribe<Integer>) emitter -> {
      StorageReference firmwareFile = FirebaseStorage.getInstance().getReference(storagePath);
      File localFile = new File(targetPath);
      // If the old file cannot be deleted, the Observable errors and no download starts.
      if (localFile.exists()) {
        if (!localFile.delete()) {
          emitter.onError(new Exception("Could not delete target file: " + targetPath));
          return;
        }
      }

      firmwareFile
              .getFile(localFile)
              .addOnProgressListener((OnProgressListener<FileDownloadTask.TaskSnapshot>) snapshot -> {
                // Skips progress while the total size is unknown, which also avoids dividing by
                // zero; 512 of 2048 bytes gives 25.
                if (snapshot.getTotalByteCount() > 0) {
                  int progress =
                          (int) (100.0 * ((double) snapshot.getBytesTransferred() / snapshot.getTotalByteCount()));
                  emitter.onNext(progress);
                }
              })
              .addOnSuccessListener((com.google.android.gms.tasks.OnSuccessListener<FileDownloadTask.TaskSnapshot>) ignored -> {
                // Completion is sent only to a still-subscribed observer.
                if (!emitter.isUnsubscribed()) {
                  emitter.onCompleted();
                }
              })
              .addOnFailureListener(FailureForwarder.create(emitter));

    });
  }

}
