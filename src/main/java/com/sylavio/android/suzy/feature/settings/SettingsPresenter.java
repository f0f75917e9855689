/*
 * Drives the settings screen for one Suzy, which is looked up by baseUrl. resume returns at once
 * if that Suzy is missing or disconnected. Otherwise it subscribes to settings edits, name and
 * remove clicks, disconnects and a state refresh, and registers each through addPauseSubscription.
 * Writes and removals retry on every error and close the screen on success. The read path picks a
 * layout from firmware support and hat position, then shows the content.
 */
package com.sylavio.android.suzy.feature.settings;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.api.SuzySettings;
import com.sylavio.android.suzy.cloudsync.AudioTrack;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.ui.HexCodec;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import timber.log.Timber;

public class SettingsPresenter extends SubscriptionPresenter<SettingsPresenter.SettingsView> {

  private final String baseUrl;
  private final SuzyManager device;
  private final FirmwareCompatibility firmware;
  private final Scheduler scheduler;

  public SettingsPresenter(String baseUrl, SuzyManager device, FirmwareCompatibility firmware,
      Scheduler scheduler) {
    this.baseUrl = baseUrl;
    this.device = device;
    this.firmware = firmware;
    this.scheduler = scheduler;
  }

  @Override public void resume(SettingsView view) {
    super.resume(view);

    // A null lookup or a disconnected Suzy finishes the view before any subscription is made.
    if (device.findSuzy(baseUrl) == null || !device.findSuzy(baseUrl).isConnected()) {
      view.finish();
      return;
    }

    view.showProgress();

    // Each settings value shows progress and is written with applySettings, and a success finishes
    // the screen. An error is logged and shows a message whose action restores the content. retry
    // then resubscribes to settingsChanges, so later edits are still written.
    addPauseSubscription(view.settingsChanges()
        .doOnNext((settings) -> {
                view.showProgress();
        })
        .flatMapSingle((settings) -> device.applySettings(baseUrl, settings))
        .observeOn(scheduler)
        .doOnError((error) -> {
          Timber.e(error, "Error writing Suzy settings data");
          view.showErrorMessage(device.findSuzy(baseUrl).getName(), view::showContent);
        })
        .retry()
        .subscribe((ignored) -> view.finish()));

    addPauseSubscription(view.deviceNameClicks().subscribe((ignored) -> view.showDeviceName(
            device.findSuzy(baseUrl).getName())));

    // A failed removeSuzy resubscribes too, so the next remove click tries again; only a success
    // finishes the screen.
    addPauseSubscription(view.removeClicks()
        .flatMapSingle((ignored) -> device.removeSuzy(baseUrl))
        .retry()
        .subscribe((ignored) -> view.finish()));

    // Leave the screen once the Suzy is no longer connected
    addPauseSubscription(device.observeSuzyById(baseUrl)
                             .filter((suzy) -> !suzy.isConnected())
                             .observeOn(scheduler)
                             .subscribe((suzy) -> view.showMessage(suzy.getName(), view::finish)));

    // combineLatest emits nothing until both sources have produced a value. The refresh value is
    // discarded, so it acts only as a gate; after that, each observeSuzyById emission passes
    // through.
    addPauseSubscription(
        Observable.combineLatest(device.updateSuzyState(baseUrl).toObservable(), device.observeSuzyById(baseUrl),
            (ignored, suzy) -> suzy)
            .filter((suzy) -> firmware.supportsFirmware094(suzy) ? suzy.getAdvancedSettings() != null
                : true )
            .observeOn(scheduler)
            .subscribe((suzy) -> {
              view.showModes(soothingModes(suzy), nightModes(suzy));

              // Layout choice: with supportsFirmware094 and hat up, showBoth; with it and hat
              // down, showSoothingOnly; without it and hat up, showNightOnly; otherwise
              // showDefaults.
              if (firmware.supportsFirmware094(suzy)) {
                if (suzy.isHatUp()) {
                  view.showBoth(suzy);
                } else {
                  view.showSoothingOnly(suzy);
                }
              } else if (suzy.isHatUp()) {
                view.showNightOnly(suzy);
              } else {
                view.showDefaults(suzy);
              }

              // The MAC address is hex-encoded as the label and the firmware version is shown as
              // the value, before the content is revealed.
              view.showLabeledValue(HexCodec.encode(suzy.getMacAddress()), suzy.getFirmwareVersion());
              view.showContent();
            },
                (error) -> {
                  // A read error ends this subscription, so the message's action finishes the
                  // screen instead of retrying.
                  Timber.e(error, "Error reading Suzy settings data");
                  view.showErrorMessage(device.findSuzy(baseUrl).getName(), view::finish);
                }));
  }

  /**
   * With supportsFirmware106 the list gains WHITE_NOISE between SOOTHING and NO_AUDIO, giving
   * three entries instead of two; Arrays.asList returns a fixed-size list.
   */
  private List<AudioTrack> soothingModes(Suzy suzy) {
    if (firmware.supportsFirmware106(suzy)) {
      return Arrays.asList(AudioTrack.SOOTHING, AudioTrack.WHITE_NOISE, AudioTrack.NO_AUDIO);
    } else {
      return Arrays.asList(AudioTrack.SOOTHING, AudioTrack.NO_AUDIO);
    }
  }

  /**
   * Same rule for night modes: NIGHT, WHITE_NOISE, NO_AUDIO when supportsFirmware106 holds, and
   * NIGHT, NO_AUDIO otherwise.
   */
  private List<AudioTrack> nightModes(Suzy suzy) {
    if (firmware.supportsFirmware106(suzy)) {
      return Arrays.asList(AudioTrack.NIGHT, AudioTrack.WHITE_NOISE, AudioTrack.NO_AUDIO);
    } else {
      return Arrays.asList(AudioTrack.NIGHT, AudioTrack.NO_AUDIO);
    }
  }

  /**
   * Screen callbacks the presenter invokes, plus the input streams it subscribes to in resume.
   */
  public interface SettingsView {
    void showDeviceName(String deviceName);

    void showLabeledValue(String label, String value);

    void showModes(List<AudioTrack> soothingModes, List<AudioTrack> nightModes);

    void showDefaults(Suzy device);

    void showBoth(Suzy device);

    /**
     * The presenter passes view::showContent after a write error and view::finish after a read
     * error as the action.
     */
    void showErrorMessage(String deviceName, Runnable retry);

    void showMessage(String newName, Runnable action);

    void showNightOnly(Suzy device);

    void showSoothingOnly(Suzy device);

    void showContent();

    void finish();

    void showProgress();

    Observable<SuzySettings> settingsChanges();

    Observable<Void> deviceNameClicks();

    Observable<Void> removeClicks();
  }
}
