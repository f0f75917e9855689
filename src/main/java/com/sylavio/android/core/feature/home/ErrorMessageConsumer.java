package com.sylavio.android.core.feature.home;

import rx.functions.Action1;

/**
 * Opens the walkthrough for each address. A value that is not a String throws ClassCastException.
 */
final class ErrorMessageConsumer implements Action1 {
  private final HomePresenter.HomeView view;

  private ErrorMessageConsumer(HomePresenter.HomeView view) {
    this.view = view;
  }

  static Action1 create(HomePresenter.HomeView view) {
    return new ErrorMessageConsumer(view);
  }

  @Override
  public void call(Object object) {
    view.openWalkthrough((String) object);
  }
}
