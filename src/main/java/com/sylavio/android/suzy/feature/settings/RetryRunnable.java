/*
 * Wraps a SettingsView so that showContent can be passed where a Runnable is expected; each run
 * calls showContent on the held view.
 */
package com.sylavio.android.suzy.feature.settings;

final class RetryRunnable implements Runnable {

  private final SettingsPresenter.SettingsView view;

  private RetryRunnable(SettingsPresenter.SettingsView view) {
    this.view = view;
  }

  static Runnable create(SettingsPresenter.SettingsView view) {
    return new RetryRunnable(view);
  }

  @Override
  public void run() {
    view.showContent();
  }
}
