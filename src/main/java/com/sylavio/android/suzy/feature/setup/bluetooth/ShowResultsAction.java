/*
 * Subscriber action that passes each emitted device list to the view's showResults.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

import java.util.List;

import rx.functions.Action1;

final class ShowResultsAction implements Action1 {
  private final BluetoothSearchPresenter.View view;

  private ShowResultsAction(BluetoothSearchPresenter.View view) {
    this.view = view;
  }

  static Action1 create(BluetoothSearchPresenter.View view) {
    return new ShowResultsAction(view);
  }

  @Override public void call(Object arg) {
    // Only the List part of this cast is checked at run time; the element type is unchecked, so a
    // wrong element fails later, where it is read.
    view.showResults((List<DeviceConnectionRequest>) arg);
  }
}
