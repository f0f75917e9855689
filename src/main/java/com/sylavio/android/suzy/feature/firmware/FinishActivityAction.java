/*
 * Runnable that calls finish on the FirmwareView passed to create, so a view can be closed
 * wherever a Runnable callback is taken.
 */
package com.sylavio.android.suzy.feature.firmware;

final class FinishActivityAction implements Runnable {

  static Runnable create(FirmwarePresenter.FirmwareView activity) {
    return new FinishActivityAction(activity);
  }

  private final FirmwarePresenter.FirmwareView activity;

  private FinishActivityAction(FirmwarePresenter.FirmwareView activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.finish();
  }
}
