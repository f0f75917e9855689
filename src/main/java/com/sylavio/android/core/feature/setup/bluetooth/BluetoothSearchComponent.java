/*
 * Contract for a component that can inject a BluetoothSearchActivity, implemented by
 * DaggerBluetoothComponent.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

public interface BluetoothSearchComponent {
    void inject(BluetoothSearchActivity activity);
}
