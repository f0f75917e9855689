package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import i.j.b_2;

import java.util.List;

/**
 * Event channels shared between the setup pages and their presenters.
 */
public class SetupFlow {

  /**
   * Void channels carry no data; their emit methods push null as the only possible value.
   */
  private final b_2<Void> continueSubject = b_2.b();
  private final b_2<SetupPage.Action> actionSubject = b_2.b();
  private final b_2<Void> backSubject = b_2.b();
  private final i.j.a_2<List<DeviceConnectionRequest>> devicesSubject = i.j.a_2.b();
  private final b_2<DeviceConnectionRequest> deviceSubject = b_2.b();
  private final b_2<Void> refreshSubject = b_2.b();
  private final b_2<Void> wifiSearchSubject = b_2.b();
  private final b_2<Void> bluetoothSearchSubject = b_2.b();
  private final i.j.a_2<WifiScanResponse> wifiResultsSubject = i.j.a_2.b();
  private final b_2<Void> passwordSubject = b_2.b();
  private final i.j.a_2<String> ssidSubject = i.j.a_2.b();
  private final b_2<String> passwordValueSubject = b_2.b();

  public SetupFlow() {}

  /**
   * Pages and presenters observe through these methods, while other code emits through the
   * matching methods such as continueClicked.
   */
  public i.e_2<Void> observeContinue() {
    return continueSubject.h();
  }

  public void continueClicked() {
    continueSubject.a_(null);
  }

  public i.e_2<SetupPage.Action> actions() {
    return actionSubject.h();
  }

  public void emitAction(SetupPage.Action action) {
    actionSubject.a_(action);
  }

  public i.e_2<Void> observeBack() {
    return backSubject.h();
  }

  public void goBack() {
    backSubject.a_(null);
  }

  public i.e_2<List<DeviceConnectionRequest>> observeDevices() {
    return devicesSubject.h();
  }

  public void setDevices(List<DeviceConnectionRequest> devices) {
    devicesSubject.a_(devices);
  }

  public i.e_2<DeviceConnectionRequest> observeDevice() {
    return deviceSubject.h();
  }

  public void selectDevice(DeviceConnectionRequest request) {
    deviceSubject.a_(request);
  }

  public void refresh() {
    refreshSubject.a_(null);
  }

  /**
   * These accessors return the field itself, the same object on every call, so callers can both
   * emit to it and observe it.
   */
  public b_2<Void> wifiSearch() {
    return wifiSearchSubject;
  }

  public b_2<Void> bluetoothSearch() {
    return bluetoothSearchSubject;
  }

  public i.j.a_2<WifiScanResponse> wifiResults() {
    return wifiResultsSubject;
  }

  public b_2<Void> passwordRequests() {
    return passwordSubject;
  }

  public i.j.a_2<String> ssids() {
    return ssidSubject;
  }

  public b_2<String> passwordValues() {
    return passwordValueSubject;
  }
}
