/*
 * Adapts Firebase Authentication tasks to RxJava Singles so the rest of the code can chain them.
 * Each method follows the same pattern: inside Single.create it starts the Firebase task and, in
 * the completion listener, emits the task's result on success or its exception on failure.
 */
package com.sylavio.android.core.backend;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import rx.Single;

public class AuthTasks {

  public static Single<AuthResult> signInWithEmail(String email, String password) {
    // Deferred: nothing is sent to Firebase until subscription, and each new subscription starts a
    // fresh sign-in request.
    return Single.create((Single.OnSubscribe<AuthResult>) emitter -> {
      FirebaseAuth
              .getInstance()
              .signInWithEmailAndPassword(email, password)
              .addOnCompleteListener((OnCompleteListener<AuthResult>) task -> {
                if (task.isSuccessful()) {
                  emitter.onSuccess(task.getResult());
                } else {
                  emitter.onError(task.getException());
                }
              });
    });
  }

  public static Single<AuthResult> createEmailAccount(String email, String password) {
    return Single.create((Single.OnSubscribe<AuthResult>) emitter -> {
      FirebaseAuth.getInstance()
              .createUserWithEmailAndPassword(email, password)
              .addOnCompleteListener((OnCompleteListener<AuthResult>) task -> {
                if (task.isSuccessful()) {
                  emitter.onSuccess(task.getResult());
                } else {
                  emitter.onError(task.getException());
                }
              });
    });
  }

  /**
   * The task result is Void, so subscribers receive null on success and use it only as a
   * completion signal.
   */
  public static Single<Void> updateUserProfile(FirebaseUser user, UserProfileChangeRequest request) {
    return Single.create((Single.OnSubscribe<Void>) emitter -> {
      user.updateProfile(request).addOnCompleteListener((OnCompleteListener<Void>) task -> {
        if (task.isSuccessful()) {
          emitter.onSuccess(task.getResult());
        } else {
          emitter.onError(task.getException());
        }
      });
    });
  }

  /**
   * Any failure reported by the task, whatever its cause, arrives as onError with the task's
   * exception.
   */
  public static Single<Void> sendPasswordReset(String email) {
    return Single.create((Single.OnSubscribe<Void>) emitter -> FirebaseAuth.getInstance()
            .sendPasswordResetEmail(email)
            .addOnCompleteListener((OnCompleteListener<Void>) task -> {
              if (task.isSuccessful()) {
                emitter.onSuccess(task.getResult());
              } else {
                emitter.onError(task.getException());
              }
            }));
  }
}
