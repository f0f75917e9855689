/*
 * Writes device state to the Realtime Database under sammy-screamers/<address> and keeps ownership
 * links between users and devices in step. Ownership is stored both ways,
 * users/<uid>/sammy-screamers/<address> and sammy-screamers/<address>/users/<uid>, and the add and
 * remove methods update both sides. The save methods each write one field or a map of fields, and
 * every method returns a Single that completes with null once its database calls finish.
 */
package com.sylavio.android.core.backend;

import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.Sensitivity;

import rx.Observable;
import rx.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeviceDataWriter {

  public Single<Void> addDeviceToUser(String uid, Device device) {
    return addDevicesToUser(uid, Collections.singletonList(device));
  }

  public Single<Void> addDevicesToUser(String uid, List<Device> devices) {
    // An empty list completes at once with null and makes no database calls.
    if (devices.isEmpty()) {
      return Single.just((Void) null);
    } else {
      // flatMapSingle runs one chain per device without waiting for the others; toList waits for
      // all of them, and an error in any chain fails the whole Single.
      return Observable.from(devices).map(Device::getAddress)
              .flatMapSingle(address ->
                      DatabaseRequests
                              // add device to user
                              .setValue("users/" + uid + "/sammy-screamers/" + address, true, false)
                              // remove previous owner if exists
                              .flatMap(nil -> {
                                // This read must come before the users node is removed below, or
                                // there would be no previous owner left to find.
                                return clearPreviousOwner(uid, address);
                              })
                              // delete the other users on this device
                              .flatMap(nil -> DatabaseRequests.removeValue(screamersPath(address) + "/users", false))
                              // set current user as the only user on this device
                              .flatMap(nil ->
                                      DatabaseRequests.setValue(screamersPath(address)
                                              + "/users/" + uid, true, false)
                              )
              ).toList()
              .toSingle().map(ignore -> null);
    }
  }


  private Single<Void> clearPreviousOwner(String uid, String address) {
    return DatabaseRequests
            .readOnce(screamersPath(address) + "/users")
            .flatMap(snapshot -> {
              if (snapshot.exists()) {
                // Returns on the first child whose key differs from uid, ignoring case, so a
                // single call removes at most one other user's link.
                for (com.google.firebase.database.DataSnapshot shot : snapshot.getChildren()) {
                  String otherUser = shot.getKey();
                  if (!otherUser.equalsIgnoreCase(uid)) {
                    return DatabaseRequests.removeValue("users/" + otherUser + "/sammy-screamers/" + address, false);
                  }
                }
              }
              return Single.just((Void) null);
            });
  }

  public Single<Void> saveDeviceInfo(Device device) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("version", device.getSchemaVersion());
    data.put("serial-number", device.getSerialNumber());
    // Stored as the enum constant's name in lower case.
    data.put("color", device.getColour().name().toLowerCase());
    data.put("firmware-revision", device.getFirmwareRevision());
    data.put("hardware-revision", device.getHardwareRevision());
    data.put("battery-level", device.getBatteryLevel());
    return DatabaseRequests.setValueMap(devicePath(device), data, false);
  }

  public Single<Void> saveVolume(Device device) {
    return DatabaseRequests.setValue(devicePath(device) + "/volume", device.getVolume(), false);
  }

  public Single<Void> saveSensitivity(Device device) {
    // The packed value is converted to the enum and stored as its ordinal.
    Sensitivity sens = Sensitivity.fromPacked(device.getSensitivity());
    return DatabaseRequests.setValue(devicePath(device) + "/sensitivity", sens.ordinal(), false);
  }

  public Single<Void> saveArmed(Device device) {
    return DatabaseRequests.setValue(devicePath(device) + "/armed", device.isArmed(), false);
  }

  /**
   * Read-then-write: reads the device node, adds one to device-motion-detected and writes the
   * result back; a missing or unparsable count counts as 0, so the first call stores 1.
   */
  public Single<Void> incrementMotionCount(Device device) {
    return DatabaseRequests.readOnce(devicePath(device))
            .map(snapshot -> {
              // parse current value, or if not present, 0
              long count;
              if (snapshot.hasChild("device-motion-detected")) {
                try {
                  count = SnapshotReader.getLong(snapshot, "device-motion-detected");
                } catch (Exception e) {
                  timber.log.Timber.e(e, "Error parsing user-notified-motion-detected");
                  count = 0;
                }
              } else {
                count = 0;
              }
              // return current value incremented by one
              return count + 1;
            })
            .flatMap(count -> {
              // write incremented count
              HashMap<String, Object> data = new HashMap<>();
              data.put("device-motion-detected", count);
              return DatabaseRequests.setValueMap(devicePath(device), data, false);
            });
  }

  public Single<Void> removeDeviceFromUser(String uid, String deviceId) {
    return DatabaseRequests
            .removeValue(screamersPath(deviceId) + "/users/" + uid, false)
            .flatMap(no -> DatabaseRequests.removeValue("users/" + uid + "/sammy-screamers/" + deviceId, false));
  }

  private String devicePath(Device device) {
    return screamersPath(device.getAddress());
  }

  private String screamersPath(String deviceId) {
    return "sammy-screamers/" + deviceId;
  }

}
