/*
 * Lists the setup-screen types that take injected fields, one inject overload each, and
 * DaggerSetupComponent implements every overload by forwarding to a members injector. Callers pass
 * themselves, as SetupPageAdapter does in its constructor after getting the component from
 * SuzySetupActivity; the overload is picked at compile time from the argument's static type.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.suzy.feature.setup.bluetooth.BluetoothSearchResultsView;
import com.sylavio.android.suzy.feature.setup.wifi.ExplainWifiSearchView;
import com.sylavio.android.suzy.feature.setup.wifi.NoWifiSearchResultsView;
import com.sylavio.android.suzy.feature.setup.wifi.WifiPasswordView;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSearchResultsView;
import com.sylavio.android.suzy.feature.setup.wifi.WifiSsidView;
import com.sylavio.android.suzy.feature.setup.wps.ExplainWpsSetupView;

public interface SetupComponent {

  void inject(SuzyIntroActivity activity);
  void inject(SuzySetupActivity activity);
  void inject(BluetoothSearchResultsView view);
  void inject(CheckWifiView view);
  void inject(CheckWpsView view);
  void inject(ExplainWpsSetupView view);
  void inject(ExplainWifiSearchView view);
  void inject(WifiSearchResultsView view);
  void inject(NoWifiSearchResultsView view);
  void inject(WifiSsidView view);
  void inject(WifiPasswordView view);
  void inject(SetupPageAdapter adapter);
}
