/*
 * Subscriber action that passes each tapped device to the setup flow's selectDevice.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import rx.functions.Action1;

final class SelectDeviceAction implements Action1 {
  private final SetupFlow presenter;

  private SelectDeviceAction(SetupFlow presenter) {
    this.presenter = presenter;
  }

  static Action1 create(SetupFlow presenter) {
    return new SelectDeviceAction(presenter);
  }

  @Override public void call(Object arg) {
    // The raw Action1 takes an Object, so an item that is not a DeviceConnectionRequest fails here
    // with a ClassCastException.
    presenter.selectDevice((DeviceConnectionRequest) arg);
  }
}
