/*
 * Adapts a WifiNetworksView into an RxJava Action1 for the Wi-Fi scan stream.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import rx.functions.Action1;

final class ShowNetworksConsumer implements Action1 {
  private final WifiNetworksPresenter.WifiNetworksView view;

  private ShowNetworksConsumer(WifiNetworksPresenter.WifiNetworksView view) {
    this.view = view;
  }

  static Action1 create(
      WifiNetworksPresenter.WifiNetworksView view) {
    return new ShowNetworksConsumer(view);
  }

  @Override
  public void call(Object networks) {
    // Each emitted item is cast to WifiScanResponse, so any other type throws ClassCastException
    // here.
    view.showNetworks((WifiScanResponse) networks);
  }
}
