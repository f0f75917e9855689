package com.sylavio.android.core.feature.home;

import rx.functions.Action1;

/**
 * Passes each received value to the wrapped subject's a_ method unchanged.
 */
final class SubjectOnNextConsumer implements Action1 {
  private final i.j.b_2 subject;

  private SubjectOnNextConsumer(i.j.b_2 subject) {
    this.subject = subject;
  }

  static Action1 create(i.j.b_2 subject) {
    return new SubjectOnNextConsumer(subject);
  }

  @Override
  public void call(Object object) {
    subject.a_(object);
  }
}
