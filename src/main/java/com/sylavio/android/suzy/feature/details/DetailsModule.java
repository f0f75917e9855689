/*
 * Builds the three presenters of the details feature, each from the dependencies passed in plus
 * the applicationId held since construction. The factory classes call these methods on one module
 * instance, so every presenter it makes gets the same applicationId.
 */
package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.device.BatteryOptimizationChecker;
import com.sylavio.android.core.crypto.AesKeyGenerator;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import rx.Scheduler;

public class DetailsModule {

  /**
   * Set once in the constructor, then passed as the first argument to each presenter.
   */
  private final String applicationId;

  public DetailsModule(String applicationId) {
    this.applicationId = applicationId;
  }

  /**
   * Passes its eleven arguments through unchanged and in the same order, after applicationId;
   * rtpHandler and rtpSender share the Scheduler type, so only their position tells them apart.
   */
  SuzyDetailsPresenter providePresenter(SuzyManager session,
      SuzyCommands sessionCommands,
      FirmwareManager firmware,
      FirmwareCompatibility firmwareDevice,
      VersionChecker core,
      AesKeyGenerator data,
      RtpAudio audio,
      BatteryOptimizationChecker event,
      SuzyTracker settings,
      Scheduler rtpHandler,
      Scheduler rtpSender) {
    return new SuzyDetailsPresenter(applicationId,
        session,
        sessionCommands,
        firmware,
        firmwareDevice,
        core,
        data,
        audio,
        event,
        settings,
        rtpHandler,
        rtpSender);
  }

  AudioMonitorPresenter provideSession(SuzyManager connection,
      SuzyConnectionManager device,
      RtpAudio audio,
      Scheduler rtpHandler) {
    return new AudioMonitorPresenter(applicationId, connection, device, audio, rtpHandler);
  }

  SleepCyclePresenter provideController(SuzyManager session) {
    return new SleepCyclePresenter(applicationId, session);
  }
}
