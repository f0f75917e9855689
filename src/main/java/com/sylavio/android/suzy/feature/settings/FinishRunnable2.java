/*
 * Wraps a SettingsView so that its finish can be passed where a Runnable is expected; run calls
 * finish on the held view.
 */
package com.sylavio.android.suzy.feature.settings;

final class FinishRunnable2 implements Runnable {

  private final SettingsPresenter.SettingsView view;

  private FinishRunnable2(SettingsPresenter.SettingsView view) {
    this.view = view;
  }

  static Runnable create(SettingsPresenter.SettingsView view) {
    return new FinishRunnable2(view);
  }

  @Override
  public void run() {
    view.finish();
  }
}
