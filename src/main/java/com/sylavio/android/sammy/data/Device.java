/*
 * An ActiveAndroid row holding the stored state of one paired device, with a unique address
 * column. Besides plain accessors, it tracks which battery warning was last raised.
 * setBatteryLevel clears that record once the level is above every threshold, isBatteryWarningDue
 * compares the current threshold against it, and updateBatteryWarningLevel records it. copy builds
 * a new instance with the same field values, apart from the database id and the creation time.
 */
package com.sylavio.android.sammy.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.Colour;

@Table(name = "Device")
public class Device extends Model {

    /**
     * Address is unique, and on a conflict the ActiveAndroid rule is REPLACE, so a second row with
     * the same address replaces the first.
     */
    @Column(name = "Address", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String address;

    @Column(name = "Name")
    private String name;

    /**
     * -1 marks a serial number that has not been set yet.
     */
    @Column(name = "SerialNumber")
    private long serialNumber = -1;

    @Column(name = "HardwareRevision")
    private String hardwareRevision;

    @Column(name = "FirmwareRevision")
    private String firmwareRevision;

    @Column(name = "Colour")
    private Colour colour;

    @Column(name = "Armed")
    private boolean armed;

    /**
     * Holds a packed Sensitivity value; the MEDIUM default packs to (16<<16)+(16<<8)+16 = 1052688.
     */
    @Column(name = "Sensitivity")
    private int sensitivity = Sensitivity.MEDIUM.toPacked();

    /**
     * Any value other than 100 makes isVolumeReduced return true.
     */
    @Column(name = "Volume")
    private int volume = 100;

    @Column(name = "BatteryLevel")
    private int batteryLevel = 100;

    @Column(name = "ArmedTime")
    private long armedTime;

    @Column(name = "MovementsSinceArmed")
    private int movementsSinceArmed;

    @Column(name = "Connected")
    private boolean connected;

    @Column(name = "WalkthroughState")
    private int walkthroughState = 0;

    @Column(name = "ResetErrorShown")
    private boolean resetErrorShown;

    /**
     * The last warning level already raised; NONE means no warning has been recorded since the
     * level was last above every threshold.
     */
    @Column(name = "BatteryWarningLevel")
    private BatteryWarningLevel batteryWarningLevel = BatteryWarningLevel.NONE;

    @Column(name = "CreatedAt")
    private long createdAt;

    public Device() {
    }

    /**
     * createdAt is stamped here, and DeviceDao.getAllOrderedByCreated sorts by it.
     */
    public Device(String address, String name, Colour colour) {
        createdAt = System.currentTimeMillis();
        this.address = address;
        setName(name);
        this.colour = colour;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Colour getColour() {
        return colour;
    }

    public boolean isArmed() {
        return armed;
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
    }

    public void setSensitivity(int value) {
        sensitivity = value;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setVolume(int value) {
        volume = value;
    }

    public int getVolume() {
        return volume;
    }

    public int getWalkthroughState() {
        return walkthroughState;
    }

    public void setWalkthroughState(int walkthroughState) {
        this.walkthroughState = walkthroughState;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * A drop in level does not change the stored warning; callers see it through
     * isBatteryWarningDue and record it with updateBatteryWarningLevel. Any level from 10 up maps
     * to NONE, so for example setting 12 also clears the record.
     */
    public void setBatteryLevel(int level) {
        batteryLevel = level;
        // Clear the stored warning once the level is above every warning threshold
        if (BatteryWarningLevel.fromBatteryLevel(batteryLevel) == BatteryWarningLevel.NONE){
            batteryWarningLevel = BatteryWarningLevel.NONE;
        }
    }

    public boolean isVolumeReduced() {
        return getVolume() != 100;
    }

    public void setArmedTime(long armedTime) {
        this.armedTime = armedTime;
    }

    public void setMovementsSinceArmed(int movements) {
        this.movementsSinceArmed = movements;
    }

    public int getMovementsSinceArmed() {
        return movementsSinceArmed;
    }

    public void setResetErrorShown(boolean shown) {
        resetErrorShown = shown;
    }

    public boolean isResetErrorShown() {
        return resetErrorShown;
    }

    public void updateBatteryWarningLevel() {
        batteryWarningLevel = BatteryWarningLevel.fromBatteryLevel(batteryLevel);
    }

    /**
     * The warning is due only when the current level maps to a real threshold lower than the one
     * recorded. Example: with NONE (15) recorded, level 8 gives TEN_PERCENT (10), and 10 < 15
     * returns true. After updateBatteryWarningLevel records TEN_PERCENT, level 8 returns false
     * until the level drops below 5.
     */
    public boolean isBatteryWarningDue() {
        BatteryWarningLevel level = BatteryWarningLevel.fromBatteryLevel(batteryLevel);
        if (level != BatteryWarningLevel.NONE && level.percent < batteryWarningLevel.percent) {
            return true;
        }
        return false;
    }

    /**
     * The constructor stamps createdAt with the current time, so the copy does not keep the
     * original creation time, and the model id is not carried over.
     */
    public Device copy() {
        Device device = new Device(address, name, colour);
        device.serialNumber = serialNumber;
        device.firmwareRevision = firmwareRevision;
        device.hardwareRevision = hardwareRevision;
        device.armed = armed;
        device.sensitivity = sensitivity;
        device.volume = volume;
        device.batteryLevel = batteryLevel;
        device.armedTime = armedTime;
        device.movementsSinceArmed = movementsSinceArmed;
        device.connected = connected;
        device.walkthroughState = walkthroughState;
        device.resetErrorShown = resetErrorShown;
        device.batteryWarningLevel = batteryWarningLevel;
        return device;
    }

    public int getSchemaVersion() {
        return 1;
    }
}
