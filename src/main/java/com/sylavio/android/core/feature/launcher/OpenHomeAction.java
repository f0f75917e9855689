/*
 * Action0 that calls showHome on a fixed LauncherView. LauncherPresenter runs it when the Suzy
 * fetch subscription is unsubscribed.
 */
package com.sylavio.android.core.feature.launcher;

import rx.functions.Action0;

final class OpenHomeAction implements Action0 {
  private final LauncherPresenter.LauncherView view;

  private OpenHomeAction(LauncherPresenter.LauncherView view) {
    this.view = view;
  }

  static Action0 create(LauncherPresenter.LauncherView view) {
    return new OpenHomeAction(view);
  }

  @Override
  public void call() {
    view.showHome();
  }
}
