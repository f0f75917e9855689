/*
 * Sends analytics events through the static Analytics API, each method naming a fixed event and
 * building its properties. Device events start from peripheralParams, which puts the serial under
 * PeripheralUUID, and then chain extra keys with with(). The class holds no state, so its methods
 * can be called in any order.
 */
package com.sylavio.android.core.analytics;

import com.sylavio.android.sammy.analytics.Analytics;
import com.sylavio.android.sammy.data.Sensitivity;

public class EventTracker {

  public void logEvent(String name) {
    Analytics.track(name);
  }

  public void logPeripheralEvent(String eventName, String serial) {
    Analytics.track(eventName, peripheralParams(serial));
  }

  public void identify(String uid) {
    Analytics.identify(uid);
  }

  public void logAddDeviceError(String serial, String errorCode, boolean bonded) {
    Analytics.track("EventAddDeviceError",
        peripheralParams(serial).with("Cause", errorCode).with("CentralBonded", bonded));
  }

  /**
   * Shared base for every device event; callers add further keys to the returned Properties by
   * chaining with().
   */
  public Analytics.Properties peripheralParams(String serial) {
    return new Analytics.Properties().with("PeripheralUUID", serial);
  }

  public void logArmed(String serial) {
    Analytics.track("EventArmed", peripheralParams(serial));
  }

  public void logDisarmed(String serial) {
    Analytics.track("EventDisarmed", peripheralParams(serial));
  }

  public void logVolume(String serial, int newVolume) {
    Analytics.track("EventVolume", peripheralParams(serial).with("Volume", newVolume));
  }

  /**
   * Example with three Sensitivity values: packed 0 is sent as 3 - 1 - 0 = 2, and packed 2 is sent
   * as 0.
   */
  public void logSensitivity(String serial, int packedSensitivity) {
    // sensitivity is reported in reverse order of the Sensitivity values
    int sensitivity = Sensitivity.values().length - 1 - packedSensitivity;
    Analytics.track("EventSensitivity", peripheralParams(serial).with("Sensitivity", sensitivity));
  }

  public void logName(String serial, String name) {
    Analytics.track("EventName", peripheralParams(serial).with("Name", name));
  }

  public void logBleep(String serial) {
    Analytics.track("EventBleep", peripheralParams(serial));
  }

}
