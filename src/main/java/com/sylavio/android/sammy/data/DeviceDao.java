/*
 * Static ActiveAndroid queries over the Device and Event tables. Events are linked to devices only
 * by a matching address, so both delete methods remove events along with devices. save and update
 * both just call save on the model.
 */
package com.sylavio.android.sammy.data;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.Colour;

import java.util.List;

public class DeviceDao {
    /**
     * Clears every event, including events whose address matches no stored device.
     */
    public static void deleteAll() {
        new Delete().from(Device.class).execute();
        EventDao.deleteAll();
    }

    public static void save(Device device) {
        device.save();
    }

    public static Device findByAddress(String address) {
        return new Select()
                .from(Device.class)
                .where("Address = ?", address)
                .executeSingle();
    }

    public static List<Device> getAll() {
        return new Select()
                .from(Device.class)
                .execute();
    }

    /**
     * Newest device first, by the CreatedAt timestamp set in the Device constructor.
     */
    public static List<Device> getAllOrderedByCreated() {
        return new Select()
                .from(Device.class)
                .orderBy("CreatedAt DESC")
                .execute();
    }

    public static List<Device> getArmedDevices() {
        return new Select()
                .from(Device.class)
                .where("Armed = ?", true)
                .execute();
    }

    /**
     * Loads every row in order to count them.
     */
    public static int count() {
        return getAll().size();
    }

    /**
     * Counts by loading all matching rows, the same way count does.
     */
    public static int countByColour(Colour colour) {
        return new Select()
                .from(Device.class)
                .where("Colour = ?", colour)
                .execute().size();
    }

    public static void update(Device updatedDevice) {
        updatedDevice.save();
    }

    /**
     * Events are deleted first, then the device row; both deletes match on the same Address
     * column.
     */
    public static void deleteByAddress(String address) {
        new Delete()
                .from(Event.class)
                .where("Address = ?", address)
                .execute();

        new Delete()
                .from(Device.class)
                .where("Address = ?", address)
                .execute();
    }

    /**
     * Only rows whose flag is set are written back.
     */
    public static void clearResetErrorFlags() {
        for (Device device : DeviceDao.getAll()) {
            if (device.isResetErrorShown()) {
                device.setResetErrorShown(false);
                DeviceDao.update(device);
            }
        }
    }
}
