package com.sylavio.android.core.backend;

import com.google.firebase.c.c_2;
import com.google.firebase.c.d_2;
import com.google.firebase.c.f_2;
import com.google.firebase.c.h_2;

import i.e_2;

import java.io.File;

public class FirmwareDownloader {

  public static String getStoragePath(String firmwareLocalPath) {
    return d_2.a().a(firmwareLocalPath).a();
  }

  /**
   * Emits percentages from 0 to 100, completes on success and errors on failure. An existing file
   * at targetPath is deleted first, and if that deletion fails the download never starts.
   */
  public static e_2<Integer> downloadFirmware(String storagePath, String targetPath) {
    return e_2.a((e_2.a_2<Integer>) emitter -> {
      h_2 firmwareFile = d_2.a().a(storagePath);
      File localFile = new File(targetPath);
      if (localFile.exists()) {
        if (!localFile.delete()) {
          emitter.a(new Exception("Could not delete target file: " + targetPath));
          return;
        }
      }

      firmwareFile
              .a(localFile)
              .a((f_2<c_2.a_2>) snapshot -> {
                // The total is 0 until the size is known, and skipping those reports avoids a NaN
                // or infinite ratio. Example: 512 of 2048 bytes gives 25.
                if (snapshot.b() > 0) {
                  int progress =
                          (int) (100.0 * ((double) snapshot.a() / snapshot.b()));
                  emitter.a_(progress);
                }
              })
              .b((com.google.android.gms.e.d_2<c_2.a_2>) ignored -> {
                if (!emitter.c()) {
                  emitter.m_();
                }
              })
              .b(FailureForwarder.create(emitter));

    });
  }

}
