/*
 * Declares one injection method per setup view type, so the Bluetooth and location views are
 * filled independently from one component.
 */
package com.sylavio.android.core.feature.setup;

import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothView;
import com.sylavio.android.core.feature.setup.location.CheckLocationView;

public interface SetupComponent {
    void injectBluetooth(CheckBluetoothView activity);
    void injectLocation(CheckLocationView activity);
}
