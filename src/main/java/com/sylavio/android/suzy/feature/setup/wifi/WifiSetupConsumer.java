/*
 * Wraps a WifiSetupView as an RxJava Action1 that casts each emitted item to WifiScanResponse and
 * passes it to showNetwork. An item of any other type raises ClassCastException.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import rx.functions.Action1;

final class WifiSetupConsumer implements Action1 {
  private final WifiSetupPresenter.WifiSetupView view;

  private WifiSetupConsumer(WifiSetupPresenter.WifiSetupView view) {
    this.view = view;
  }

  static Action1 create(
      WifiSetupPresenter.WifiSetupView view) {
    return new WifiSetupConsumer(view);
  }

  @Override
  public void call(Object wifiScanResponse) {
    view.showNetwork((WifiScanResponse) wifiScanResponse);
  }
}
