/*
 * Wraps a SetupView as an untyped Action1 that hands each message to showHelp.
 */
package com.sylavio.android.suzy.feature.setup;

import rx.functions.Action1;

final class ShowMessageAction implements Action1 {
  private final SetupPresenter.SetupView view;

  static Action1 of(SetupPresenter.SetupView view) {
    return new ShowMessageAction(view);
  }

  private ShowMessageAction(SetupPresenter.SetupView view) {
    this.view = view;
  }

  @Override
  public void call(Object message) {
    // A message that is not a String fails this cast with ClassCastException.
    view.showHelp((String) message);
  }
}
