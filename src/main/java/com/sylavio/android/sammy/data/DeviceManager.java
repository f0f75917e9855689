package com.sylavio.android.sammy.data;

import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyConnection;
import com.sylavio.android.sammy.ble.SammyScreamerService;

import i.i_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceManager {

    private final i.j.b_2<Device> added = i.j.b_2.b();
    private final i.j.b_2<Device> updated = i.j.b_2.b();
    private final i.j.b_2<Device> connectionChanged = i.j.b_2.b();
    private final i.j.b_2<Device> armedChanged = i.j.b_2.b();
    private final i.j.b_2<Device> walkthroughChanged = i.j.b_2.b();
    private final i.j.b_2<Device> batteryWarningChanged = i.j.b_2.b();
    private final i.j.b_2<Reading> readings = i.j.b_2.b();

    private final AuthManager session;
    private final DeviceDataWriter cloudApi;

    public DeviceManager(AuthManager session, DeviceDataWriter cloudApi) {
        this.session = session;
        this.cloudApi = cloudApi;
        c.a.a.c_2.a().a(this);
    }

    /**
     * The local save and the added notification come first in the chain, then the cloud call under
     * the session's uid.
     */
    public i_2<Void> addDevice(final Device device) {
        return i_2.a((Void) null).b(ignored -> {
                    j.a.a_2.a("Added device to database: " + device.getAddress() + ". Name: " + device.getName());
                    DeviceDao.save(device);
                    added.a_(device);
                })
                .a(ignored -> cloudApi.addDeviceToUser(session.getUid(), device));
    }

    /**
     * Removes the device and its events locally and posts a ForgetDeviceEvent for the address
     * before the cloud removal.
     */
    public i_2<Void> removeDevice(final String deviceAddress) {
        return i_2.a((Void) null).b(ignored -> {
                    DeviceDao.deleteByAddress(deviceAddress);
                            c.a.a.c_2.a().d(new SammyScreamerService.ForgetDeviceEvent(deviceAddress));
                        }
                )
                .a(ignored -> cloudApi.removeDeviceFromUser(session.getUid(), deviceAddress));
    }

    public void notifyArmedChanged(Device device) {
        armedChanged.a_(device);
    }

    public void notifyWalkthroughChanged(Device device) {
        walkthroughChanged.a_(device);
    }

    public void notifyBatteryWarningChanged(Device device) {
        batteryWarningChanged.a_(device);
    }

    public List<Device> getDevices(){
        return DeviceDao.getAllOrderedByCreated();
    }

    public Device getDevice(String address) {
        return DeviceDao.findByAddress(address);
    }

    /**
     * Returns the same stream as observeUpdates.
     */
    public i.e_2<Device> observeUpdated() {
        return updated;
    }

    public i.e_2<Device> observeUpdates() {
        return updated;
    }

    public i.e_2<Device> observeConnectionChanged() {
        return connectionChanged;
    }

    public i.e_2<Device> observeArmedChanged() {
        return armedChanged;
    }

    public i.e_2<Device> observeWalkthroughChanged() {
        return walkthroughChanged;
    }

    public i.e_2<Device> observeBatteryWarningChanged() {
        return batteryWarningChanged;
    }

    /**
     * Re-reads the stored row, so subscribers see the saved state; addresses with no row emit
     * nothing.
     */
    public void onEventMainThread(SammyConnection.ReadyEvent event) {
        Device device = DeviceDao.findByAddress(event.address);
        if (device != null) {
            updated.a_(device);
        }
    }

    public void onEventMainThread(SammyCharacteristicHandler.ToggleEvent event) {
        Device device = DeviceDao.findByAddress(event.address);
        if (device != null) {
            connectionChanged.a_(device);
        }
    }

    /**
     * Only writes the encoded value to the toggle characteristic; the stored Device is not changed
     * here.
     */
    public void setArmed(String address, boolean armed) {
        c.a.a.c_2.a().d(new SammyScreamerService.ConnectionParamsEvent(
                address,
                SammyCharacteristicHandler.serviceUuid,
                SammyCharacteristicHandler.toggleUuid,
                SammyCharacteristicHandler.encodeToggle(armed)));
    }

    public void setVolume(String address, int level) {
        c.a.a.c_2.a().d(new SammyScreamerService.ConnectionParamsEvent(
                address,
                SammyCharacteristicHandler.serviceUuid,
                SammyCharacteristicHandler.levelUuid,
                SammyCharacteristicHandler.encodeByte(level)));
    }

    public void requestConnection(String address) {
        c.a.a.c_2.a().d(SammyCharacteristicHandler.createEnableWrite(address));
    }

    /**
     * Writes the threshold array to the colourUuid characteristic; the stored packed sensitivity
     * is not changed here.
     */
    public void setSensitivity(String address, Sensitivity value) {
        c.a.a.c_2.a().d(new SammyScreamerService.ConnectionParamsEvent(
                address,
                SammyCharacteristicHandler.serviceUuid,
                SammyCharacteristicHandler.colourUuid,
                SammyCharacteristicHandler.encodeColour(value.thresholds)));
    }

    /**
     * After delay milliseconds, posts a ScanEvent and then hands back the shared readings stream,
     * which carries readings for every address, not only this one.
     */
    public i.e_2<Reading> scheduleRead(final String address, int delay) {
        return i.e_2.a(delay, TimeUnit.MILLISECONDS)
                .b(tick -> c.a.a.c_2.a().d(new SammyScreamerService.ScanEvent(address)))
                .n()
                .i(ignored -> readings);
    }

    /**
     * Wraps the event's count as a raw, unsmoothed Reading.
     */
    public void onEventMainThread(SammyScreamerService.ConnectionStateEvent event) {
        readings.a_(new Reading(event.address, event.count));
    }

    /**
     * Saves at once but emits nothing on the updated stream.
     */
    public void setName(Device device, String name) {
        device.setName(name);
        device.save();
    }
}
