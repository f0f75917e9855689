/*
 * Declares the three activities this component can supply with presenters.
 */
package com.sylavio.android.suzy.feature.details;

public interface DetailsComponent {
  void inject(SuzyDetailsActivity cyberDetailsActivity);

  void inject(AudioMonitorActivity activity);

  void inject(SleepCycleActivity activity);
}
