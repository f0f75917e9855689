/*
 * Carries setup events as RxJava 1 subjects: a caller emits through a method such as goBack or
 * selectDevice, or calls onNext on a returned subject, and each current subscriber of that stream
 * receives the item. Streams typed Void only signal that something happened, so their emitters
 * pass null. DaggerSetupComponent wraps SetupFlow_Factory in DoubleCheck, so all consumers built
 * by one component share one instance and one set of channels.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import rx.subjects.PublishSubject;

import java.util.List;

/**
 * Event channels shared between the setup pages and their presenters.
 */
public class SetupFlow {

  private final PublishSubject<Void> actionUpdateSubject = PublishSubject.create();
  private final PublishSubject<SetupPage.Action> actionSubject = PublishSubject.create();
  private final PublishSubject<Void> backSubject = PublishSubject.create();
  /**
   * Keeps the last list passed to setDevices and replays it to each new subscriber; the list is
   * held by reference, so changing it after the call changes what later subscribers see.
   * wifiResultsSubject and ssidSubject replay their latest value in the same way.
   */
  private final rx.subjects.BehaviorSubject<List<DeviceConnectionRequest>> devicesSubject = rx.subjects.BehaviorSubject.create();
  private final PublishSubject<DeviceConnectionRequest> deviceSubject = PublishSubject.create();
  private final PublishSubject<Void> refreshSubject = PublishSubject.create();
  private final PublishSubject<Void> wifiSearchSubject = PublishSubject.create();
  private final PublishSubject<Void> bluetoothSearchSubject = PublishSubject.create();
  private final rx.subjects.BehaviorSubject<WifiScanResponse> wifiResultsSubject = rx.subjects.BehaviorSubject.create();
  private final PublishSubject<Void> passwordSubject = PublishSubject.create();
  private final rx.subjects.BehaviorSubject<String> ssidSubject = rx.subjects.BehaviorSubject.create();
  private final PublishSubject<String> passwordValueSubject = PublishSubject.create();
  private final PublishSubject<Void> wpsSubject = PublishSubject.create();

  public SetupFlow() {}

  /**
   * Pages and presenters observe through these methods, while other code emits through the
   * matching methods such as updateActions.
   */
  public rx.Observable<Void> observeActionUpdates() {
    return actionUpdateSubject.asObservable();
  }

  public void updateActions() {
    actionUpdateSubject.onNext(null);
  }

  public rx.Observable<SetupPage.Action> actions() {
    return actionSubject.asObservable();
  }

  /**
   * Goes only to subscribers already attached to actions(); an action emitted before a presenter
   * subscribes is dropped, and the same holds for the other PublishSubject events.
   */
  public void emitAction(SetupPage.Action action) {
    actionSubject.onNext(action);
  }

  public rx.Observable<Void> observeBack() {
    return backSubject.asObservable();
  }

  public void goBack() {
    backSubject.onNext(null);
  }

  public rx.Observable<List<DeviceConnectionRequest>> observeDevices() {
    return devicesSubject.asObservable();
  }

  public void setDevices(List<DeviceConnectionRequest> devices) {
    devicesSubject.onNext(devices);
  }

  public rx.Observable<DeviceConnectionRequest> observeDevice() {
    return deviceSubject.asObservable();
  }

  public void selectDevice(DeviceConnectionRequest request) {
    deviceSubject.onNext(request);
  }

  public void refresh() {
    refreshSubject.onNext(null);
  }

  /**
   * These return the subject itself rather than an observable view, so any holder can both
   * subscribe to it and call onNext on it.
   */
  public PublishSubject<Void> wifiSearch() {
    return wifiSearchSubject;
  }

  public PublishSubject<Void> bluetoothSearch() {
    return bluetoothSearchSubject;
  }

  public rx.subjects.BehaviorSubject<WifiScanResponse> wifiResults() {
    return wifiResultsSubject;
  }

  public PublishSubject<Void> openManualSetup() {
    return passwordSubject;
  }

  public rx.subjects.BehaviorSubject<String> observeWifiSsid() {
    return ssidSubject;
  }

  public PublishSubject<String> passwordValues() {
    return passwordValueSubject;
  }

  /**
   * Asked for by the WPS explanation page; the WPS pages are not in the setup step list.
   */
  public void startWps() {
    wpsSubject.onNext(null);
  }
}
