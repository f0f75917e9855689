/*
 * Runnable that calls finish on the FirmwareView given to create; its run does exactly what
 * FinishActivityAction's run does, only under a separate type.
 */
package com.sylavio.android.suzy.feature.firmware;

final class FinishActivityOnRetryAction implements Runnable {

  static Runnable create(FirmwarePresenter.FirmwareView activity) {
    return new FinishActivityOnRetryAction(activity);
  }

  private final FirmwarePresenter.FirmwareView activity;

  private FinishActivityOnRetryAction(FirmwarePresenter.FirmwareView activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.finish();
  }
}
