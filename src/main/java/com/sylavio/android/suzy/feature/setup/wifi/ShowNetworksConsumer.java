package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import i.c.b_2;

final class ShowNetworksConsumer implements b_2 {
  private final WifiNetworksPresenter.WifiNetworksView view;

  private ShowNetworksConsumer(WifiNetworksPresenter.WifiNetworksView view) {
    this.view = view;
  }

  static b_2 create(
      WifiNetworksPresenter.WifiNetworksView view) {
    return new ShowNetworksConsumer(view);
  }

  @Override
  public void a(Object networks) {
    view.showNetworks((WifiScanResponse) networks);
  }
}
