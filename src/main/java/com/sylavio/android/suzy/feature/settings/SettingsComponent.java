/*
 * Contract for filling a SuzySettingsActivity's injected members through inject.
 */
package com.sylavio.android.suzy.feature.settings;

public interface SettingsComponent {
  void inject(SuzySettingsActivity activity);
}
