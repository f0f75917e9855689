/*
 * Passes a Firebase task failure on to an RxJava subscriber's onError.
 */
package com.sylavio.android.core.backend;

import com.google.android.gms.tasks.OnFailureListener;

import rx.Subscriber;

final class FailureForwarder implements OnFailureListener {

  /**
   * Raw type, so one forwarder serves subscribers of any element type.
   */
  private final Subscriber emitter;

  private FailureForwarder(Subscriber emitter) {
    this.emitter = emitter;
  }

  static OnFailureListener create(Subscriber emitter) {
    return new FailureForwarder(emitter);
  }

  @Override
  public void onFailure(Exception e) {
    emitter.onError(e);
  }
}
