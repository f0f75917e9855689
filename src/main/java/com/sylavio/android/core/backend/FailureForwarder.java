package com.sylavio.android.core.backend;

import com.google.android.gms.e.c_2;

import i.k_2;

/**
 * Forwards any Task failure to the emitter's error path, ending the stream with that exception.
 */
final class FailureForwarder implements c_2 {

  private final k_2 emitter;

  private FailureForwarder(k_2 emitter) {
    this.emitter = emitter;
  }

  static c_2 create(k_2 emitter) {
    return new FailureForwarder(emitter);
  }

  @Override
  public void a(Exception e) {
    emitter.a(e);
  }
}
