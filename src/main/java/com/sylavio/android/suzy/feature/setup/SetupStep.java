/*
 * Lists the setup screens, grouped as instructions, Bluetooth search, Wi-Fi search and Wi-Fi
 * confirmation. Each screen is tied to a layout resource, and fromLayoutId maps a layout id back
 * to its step.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.R;

public enum SetupStep {
  // Setup instructions
  CHECK_POWER(R.layout.view_check_power),

  // Bluetooth search
  CHECK_BLUETOOTH(R.layout.view_check_bluetooth),
  CHECK_LOCATION(R.layout.view_check_location),
  CHECK_DISCOVERY(R.layout.view_check_discovery),
  EXPLAIN_BLUETOOTH_SEARCH(R.layout.view_suzy_setup_explain_bluetooth_search),
  NO_BLUETOOTH_SEARCH_RESULTS(R.layout.view_suzy_setup_no_bluetooth_search_results),
  BLUETOOTH_SEARCH_RESULTS(R.layout.view_bluetooth_search_results),

  // WiFi search
  CHECK_WIFI(R.layout.view_check_wifi),
  CHECK_WPS(R.layout.view_check_wps),
  EXPLAIN_WPS_SETUP(R.layout.view_explain_wps_setup),
  EXPLAIN_WIFI_SEARCH(R.layout.view_explain_wifi_search),
  NO_WIFI_SEARCH_RESULTS(R.layout.view_suzy_setup_no_wifi_results),
  WIFI_SEARCH_RESULTS(R.layout.view_wifi_search_results),

  // Wifi Confirmation
  WIFI_SSID(R.layout.view_suzy_setup_wifi_ssid),
  WIFI_PASSWORD(R.layout.view_wifi_password);

  int layoutId;

  SetupStep(int id) {
    layoutId = id;
  }

  /**
   * Scans values() in order and returns the first step with that layout id, or null when none
   * matches, so callers must handle null.
   */
  public static SetupStep fromLayoutId(int id) {
    for (SetupStep step : values()) {
      if (step.layoutId == id) {
        return step;
      }
    }
    return null;
  }
}
