/*
 * Forwards each emitted value to the view's showProgress after casting it to Integer; a
 * non-Integer value throws ClassCastException and null throws NullPointerException.
 */
package com.sylavio.android.suzy.feature.firmware;

import rx.functions.Action1;

final class ProgressAction implements Action1<Object> {

  static Action1<Object> create(FirmwarePresenter.FirmwareView activity) {
    return new ProgressAction(activity);
  }

  private final FirmwarePresenter.FirmwareView activity;

  private ProgressAction(FirmwarePresenter.FirmwareView activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object param) {
    activity.showProgress(((Integer) param).intValue());
  }
}
