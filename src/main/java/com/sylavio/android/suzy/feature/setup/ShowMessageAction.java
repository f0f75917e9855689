package com.sylavio.android.suzy.feature.setup;

import i.c.b_2;

final class ShowMessageAction implements b_2 {
  private final SetupPresenter.SetupView view;

  static b_2 of(SetupPresenter.SetupView view) {
    return new ShowMessageAction(view);
  }

  private ShowMessageAction(SetupPresenter.SetupView view) {
    this.view = view;
  }

  @Override
  public void a(Object message) {
    // The message is cast to String; any other type throws ClassCastException.
    view.showErrorMessage((String) message);
  }
}
