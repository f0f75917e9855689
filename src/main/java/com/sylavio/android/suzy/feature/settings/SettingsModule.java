/*
 * Holds the base URL that picks which Suzy the settings screen edits, and builds a
 * SettingsPresenter from it and three supplied dependencies.
 */
package com.sylavio.android.suzy.feature.settings;

import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import rx.Scheduler;

public class SettingsModule {

  private final String baseUrl;

  public SettingsModule(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public SettingsPresenter providePresenter(SuzyManager device,
      Scheduler scheduler, FirmwareCompatibility firmware) {
    // The constructor takes firmware before scheduler, the reverse of this method's parameter
    // order.
    return new SettingsPresenter(baseUrl, device, firmware, scheduler);
  }
}
