/*
 * Links stored devices, the cloud backend and the BLE service. Commands to a device go out as
 * EventBus posts that the service handles. EventBus callbacks coming back are looked up in the
 * database and republished on Rx subjects that callers subscribe to. The constructor registers the
 * instance on the default EventBus, and nothing here unregisters it. addDevice and removeDevice
 * change the local database first, then chain the matching cloud call in one Single.
 */
package com.sylavio.android.sammy.data;

import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyConnection;
import com.sylavio.android.sammy.ble.SammyScreamerService;

import rx.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceManager {

    /**
     * The subjects are hot: a subscriber sees only items emitted after it subscribes, and nothing
     * in this class completes them.
     */
    private final rx.subjects.PublishSubject<Device> added = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Device> updated = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Device> armedStateChanged = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Device> batteryLow = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Device> motionDetected = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Device> disconnectedMotion = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Reading> readings = rx.subjects.PublishSubject.create();

    private final AuthManager session;
    private final DeviceDataWriter cloudApi;

    public DeviceManager(AuthManager session, DeviceDataWriter cloudApi) {
        this.session = session;
        this.cloudApi = cloudApi;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Nothing runs until the Single is subscribed. The row is then saved and added emits before
     * the cloud request starts, so a cloud failure leaves the local row in place.
     */
    public Single<Void> addDevice(final Device device) {
        return Single.just((Void) null).doOnSuccess(ignored -> {
                    timber.log.Timber.d("Added device to database: " + device.getAddress() + ". Name: " + device.getName());
                    DeviceDao.save(device);
                    added.onNext(device);
                })
                .flatMap(ignored -> cloudApi.addDeviceToUser(session.getUid(), device));
    }

    /**
     * The local device row and its events are deleted, and the service is told to forget the
     * address, before the cloud call; a cloud error does not restore them.
     */
    public Single<Void> removeDevice(final String deviceAddress) {
        return Single.just((Void) null).doOnSuccess(ignored -> {
                    DeviceDao.deleteByAddress(deviceAddress);
                            de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.ForgetDeviceEvent(deviceAddress));
                        }
                )
                .flatMap(ignored -> cloudApi.removeDeviceFromUser(session.getUid(), deviceAddress));
    }

    public void notifyBatteryLow(Device device) {
        batteryLow.onNext(device);
    }

    public void notifyMotionDetected(Device device) {
        motionDetected.onNext(device);
    }

    public void notifyDisconnectedMotion(Device device) {
        disconnectedMotion.onNext(device);
    }

    public List<Device> getDevices(){
        return DeviceDao.getAllOrderedByCreated();
    }

    public Device getDevice(String address) {
        return DeviceDao.findByAddress(address);
    }

    public rx.Observable<Device> observeUpdated() {
        return updated;
    }

    public rx.Observable<Device> observeUpdates() {
        return updated;
    }

    public rx.Observable<Device> observeArmedStateChanged() {
        return armedStateChanged;
    }

    public rx.Observable<Device> observeBatteryLow() {
        return batteryLow;
    }

    public rx.Observable<Device> observeMotionDetected() {
        return motionDetected;
    }

    public rx.Observable<Device> observeDisconnectedMotion() {
        return disconnectedMotion;
    }

    /**
     * Emits the stored row only for addresses in the database; events for unknown addresses are
     * dropped.
     */
    public void onEventMainThread(SammyConnection.ReadyEvent event) {
        Device device = DeviceDao.findByAddress(event.address);
        if (device != null) {
            updated.onNext(device);
        }
    }

    /**
     * Emits the row as last saved, not a value taken from the event.
     */
    public void onEventMainThread(SammyCharacteristicHandler.ToggleEvent event) {
        Device device = DeviceDao.findByAddress(event.address);
        if (device != null) {
            armedStateChanged.onNext(device);
        }
    }

    /**
     * Posts the encoded toggle value for the toggle characteristic; the stored Device is not
     * changed here.
     */
    public void setArmed(String address, boolean armed) {
        de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.ConnectionParamsEvent(
                address,
                SammyCharacteristicHandler.serviceUuid,
                SammyCharacteristicHandler.toggleUuid,
                SammyCharacteristicHandler.encodeToggle(armed)));
    }

    public void setVolume(String address, int level) {
        de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.ConnectionParamsEvent(
                address,
                SammyCharacteristicHandler.serviceUuid,
                SammyCharacteristicHandler.levelUuid,
                SammyCharacteristicHandler.encodeByte(level)));
    }

    public void requestBeep(String address) {
        de.greenrobot.event.EventBus.getDefault().post(SammyCharacteristicHandler.createEnableWrite(address));
    }

    /**
     * The thresholds array is written to the characteristic held in colourUuid; the Device's
     * stored sensitivity is not updated here.
     */
    public void setSensitivity(String address, Sensitivity value) {
        de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.ConnectionParamsEvent(
                address,
                SammyCharacteristicHandler.serviceUuid,
                SammyCharacteristicHandler.colourUuid,
                SammyCharacteristicHandler.encodeColour(value.thresholds)));
    }

    /**
     * Every delay milliseconds a ScanEvent is posted for the address. switchMap resubscribes to
     * readings on each tick, so the output carries readings for all addresses, not only this one.
     * retry resubscribes to the interval if the posting step throws.
     */
    public rx.Observable<Reading> scheduleRead(final String address, int delay) {
        return rx.Observable.interval(delay, TimeUnit.MILLISECONDS)
                .doOnNext(tick -> de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.ScanEvent(address)))
                .retry()
                .switchMap(ignored -> readings);
    }

    /**
     * Each connection-state event becomes a raw Reading; no smoothing is applied here.
     */
    public void onEventMainThread(SammyScreamerService.ConnectionStateEvent event) {
        readings.onNext(new Reading(event.address, event.count));
    }

    /**
     * Saves through the model directly and does not emit on the updated subject.
     */
    public void setName(Device device, String name) {
        device.setName(name);
        device.save();
    }
}
