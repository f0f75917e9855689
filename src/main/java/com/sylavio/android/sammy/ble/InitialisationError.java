/*
 * Stores one failed connection or failed bond check as an ActiveAndroid row: the device address,
 * the error type and the wall-clock time in milliseconds taken when the two-argument constructor
 * runs. The no-argument constructor leaves all three unset; ActiveAndroid builds instances that
 * way when it loads rows.
 */
package com.sylavio.android.sammy.ble;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A record of an initialisation error either in connecting or bonding with a device
 */
@Table(name = "InitialisationError")
public class InitialisationError extends Model {

    public static enum ErrorType
    {
        CONNECTION_REFUSED,
        BOND_VERIFY_FAILED
    }

    public InitialisationError()
    {
        super();
    }

    public InitialisationError(String address, ErrorType error)
    {
        super();
        this.address = address;
        this.type = error;
        this.recordedTime = System.currentTimeMillis();
    }

    @Column(name = "Address")
    private String address;

    @Column(name = "Type")
    private ErrorType type;

    @Column(name = "RecordedTime")
    private long recordedTime;

    public ErrorType getType() {
        return type;
    }
}
