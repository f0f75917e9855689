package com.sylavio.android.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Random functions related to Bluetooth.
 */
public class BluetoothUtils {

    /**
     *
     * @param ctx   Any context
     * @return      True if Bluetooth is turned "ON"
     */
    public static boolean isBluetoothEnabled(Context ctx) {
        // Assumes the device has a Bluetooth adapter. Otherwise getAdapter() returns null.
        BluetoothManager manager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        return adapter.isEnabled();
    }
}
