package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import i.c.b_2;

final class WifiSetupConsumer implements b_2 {
  private final WifiSetupPresenter.WifiSetupView view;

  private WifiSetupConsumer(WifiSetupPresenter.WifiSetupView view) {
    this.view = view;
  }

  static b_2 create(
      WifiSetupPresenter.WifiSetupView view) {
    return new WifiSetupConsumer(view);
  }

  @Override
  public void a(Object wifiScanResponse) {
    view.showNetwork((WifiScanResponse) wifiScanResponse);
  }
}
