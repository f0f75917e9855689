/*
 * Bundles a Bluetooth device, an integer connection type and a byte payload into one request that
 * can pass between Android components in a Parcel. writeToParcel and the Parcel constructor must
 * agree on field order, and CREATOR lets the platform rebuild instances from that Parcel.
 */
package com.sylavio.android.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceConnectionRequest implements Parcelable {

    private int connectionType;
    private BluetoothDevice device;
    private byte[] data;

    public DeviceConnectionRequest(BluetoothDevice device, int connectionType, byte[] data) {
        this.device = device;
        this.connectionType = connectionType;
        this.data = data;
    }

    /**
     * Reads fields in the order writeToParcel writes them: device, then connectionType, then data.
     * Reordering either side would shift every later read.
     */
    protected DeviceConnectionRequest(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        connectionType = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(connectionType);
        dest.writeByteArray(data);
    }

    public static final Creator<DeviceConnectionRequest> CREATOR = new Creator<DeviceConnectionRequest>() {
        @Override
        public DeviceConnectionRequest createFromParcel(Parcel in) {
            return new DeviceConnectionRequest(in);
        }

        @Override
        public DeviceConnectionRequest[] newArray(int size) {
            return new DeviceConnectionRequest[size];
        }
    };

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Delegates to the device, so a request built with a null device throws here.
     */
    public String getAddress() {
        return device.getAddress();
    }
}
