/*
 * Reports analytics events about a Suzy unit, tagging each with the signed-in user's id and the
 * unit's wsn. Every method builds its properties through suzyParams, adds a Cause, Method, Version
 * or count key where it has one, then calls Analytics.track. Events that have no unit yet, such as
 * add errors and Wi-Fi searches, pass an empty string as the SuzyID.
 */
package com.sylavio.android.core.analytics;

import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.sammy.analytics.Analytics;

public class SuzyTracker {

  /**
   * Read on every event, so the UserID reflects whoever is signed in at that moment.
   */
  private AuthManager auth;

  public SuzyTracker(AuthManager auth) {
    this.auth = auth;
  }

  private Analytics.Properties suzyParams(String wsn) {
    // When no user is signed in getUid returns null, which becomes an empty UserID rather than a
    // null property.
    String uid = auth.getUid() == null ? "" : auth.getUid();
    return new Analytics.Properties().with("UserID", uid).with("SuzyID", wsn);
  }

  public void logAddError(String error) {
    Analytics.track("SuzyAddError", suzyParams("").with("Cause", error));
  }

  public void logTlsSetupError(String wsn, String ip, String error) {
    // The ip argument is sent under the Method key.
    Analytics.track("SuzyTlsSetupError",
        suzyParams(wsn).with("Method", ip).with("Cause", error));
  }

  public void logTlsSetupSuccess(String wsn, String ip) {
    Analytics.track("SuzyTlsSetupSuccess",
        suzyParams(wsn).with("Method", ip));
  }

  public void logTlsConnectionError(String wsn, String error) {
    Analytics.track("SuzyTlsConnectionError",
        suzyParams(wsn).with("Cause", error));
  }

  public void logAddIgnoredError(String error) {
    Analytics.track("SuzyAddIgnoredError", suzyParams("").with("Cause", error));
  }

  public void logUpdateFirmwareError(String wsn, String error) {
    Analytics.track("SuzyUpdateFirmwareError",
        suzyParams(wsn).with("Cause", error));
  }

  public void logFirmwareTransferComplete(String wsn, String version) {
    Analytics.track("SuzyFirmwareTransferComplete",
        suzyParams(wsn).with("Version", version));
  }

  public void logAddSuccess(String wsn) {
    Analytics.track("SuzyAddSuccess",
        suzyParams(wsn));
  }

  public void logSaveSettingsSuccess(String wsn) {
    Analytics.track("SuzySaveSettingsSuccess",
        suzyParams(wsn));
  }

  public void logSaveSettingsError(String wsn) {
    Analytics.track("SuzySaveSettingsError",
        suzyParams(wsn));
  }

  public void logStartAudioStreamError(String wsn, String error) {
    Analytics.track("SuzyStartAudioStreamError",
        suzyParams(wsn).with("Cause", error));
  }

  public void logStartAudioStreamSuccess(String wsn) {
    Analytics.track("SuzyStartAudioStreamSuccess", suzyParams(wsn));
  }

  public void logWifiSearchSuccess(int networkCount) {
    Analytics.track("SuzyWifiSearchSuccess", suzyParams("").with("NetworkCount", networkCount));
  }

  public void logWifiSearchError(String error) {
    Analytics.track("SuzyWifiSearchError", suzyParams("").with("Cause", error));
  }
}
