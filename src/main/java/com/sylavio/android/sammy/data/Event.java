/*
 * An ActiveAndroid row that logs one occurrence for a device: its address, a type, an integer
 * value and a time in milliseconds. The constructors chain, so value defaults to 0 and
 * recordedTime defaults to the current time. EventDao lists these rows newest first, and DeviceDao
 * deletes them by address.
 */
package com.sylavio.android.sammy.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Event")
public class Event extends Model {

    public enum EventType {
        CONNECTED,
        RECONNECTED_QUICKLY,
        DISCONNECTED,
        MOTION_DETECTED,
        BATTERY_LOW,
        ARMED,
        DISARMED,
        DISCONNECTED_MOTION
    };

    @Column(name = "Address")
    private String address;

    @Column(name = "Type")
    private EventType type;

    @Column(name = "Value")
    private int value;

    @Column(name = "RecordedTime")
    private long recordedTime;

    public Event() {
    }

    public Event(String address, EventType type) {
        this(address, type, 0);
    }

    public Event(String address, EventType type, int value) {
        this(address, type, value, System.currentTimeMillis());
    }

    public Event(String address, EventType type, int value, long recordedTime) {
        this.address = address;
        this.type = type;
        this.value = value;
        this.recordedTime = recordedTime;
    }

    public String getAddress() {
        return address;
    }

    public long getRecordedTime() {
        return recordedTime;
    }

    /**
     * Widens the stored int to long.
     */
    public long getValue() {
        return value;
    }

    public EventType getType() {
        return type;
    }
}
