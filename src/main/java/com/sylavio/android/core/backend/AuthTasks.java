package com.sylavio.android.core.backend;

import com.google.android.gms.e.b_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.d_2;
import com.google.firebase.auth.m;
import com.google.firebase.auth.s;

import i.i_2;

/**
 * Bridges Firebase Tasks into single-value streams. Task success emits the task's result, and
 * failure emits the task's exception unchanged.
 */
public class AuthTasks {

  public static i_2<d_2> signInWithEmail(String email, String password) {
    return i_2.a((i_2.a_2<d_2>) emitter -> {
      FirebaseAuth
              .getInstance()
              .a(email, password)
              .a((b_2<d_2>) task -> {
                // The completion listener runs once, so each stream ends with exactly one success
                // or one error.
                if (task.b()) {
                  emitter.a(task.c());
                } else {
                  emitter.a(task.d());
                }
              });
    });
  }

  public static i_2<d_2> createEmailAccount(String email, String password) {
    return i_2.a((i_2.a_2<d_2>) emitter -> {
      FirebaseAuth.getInstance()
              .b(email, password)
              .a((b_2<d_2>) task -> {
                if (task.b()) {
                  emitter.a(task.c());
                } else {
                  emitter.a(task.d());
                }
              });
    });
  }

  public static i_2<Void> updateUserProfile(m user, s request) {
    return i_2.a((i_2.a_2<Void>) emitter -> {
      user.a(request).a((b_2<Void>) task -> {
        if (task.b()) {
          emitter.a(task.c());
        } else {
          emitter.a(task.d());
        }
      });
    });
  }

  /**
   * Failures pass through unmapped. Callers classify them, for example with AuthErrorMapper.
   */
  public static i_2<Void> sendPasswordReset(String email) {
    return i_2.a((i_2.a_2<Void>) emitter -> FirebaseAuth.getInstance()
            .a(email)
            .a((b_2<Void>) task -> {
              if (task.b()) {
                emitter.a(task.c());
              } else {
                emitter.a(task.d());
              }
            }));
  }
}
