package com.sylavio.android.core.feature.home;

import rx.functions.Action1;

/**
 * Passes each received value to the wrapped subject's onNext method unchanged.
 */
final class SubjectOnNextConsumer implements Action1 {
  private final rx.subjects.PublishSubject subject;

  private SubjectOnNextConsumer(rx.subjects.PublishSubject subject) {
    this.subject = subject;
  }

  static Action1 create(rx.subjects.PublishSubject subject) {
    return new SubjectOnNextConsumer(subject);
  }

  @Override
  public void call(Object object) {
    subject.onNext(object);
  }
}
