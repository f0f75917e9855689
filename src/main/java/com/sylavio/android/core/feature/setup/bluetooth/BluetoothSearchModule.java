package com.sylavio.android.core.feature.setup.bluetooth;

import com.c.a.ac;

import i.h_2;

import java.util.UUID;

class BluetoothSearchModule {
    private final UUID uuid;

    /**
     * With no UUID, the presenter scans without a device filter; the builder uses this default.
     */
    public BluetoothSearchModule() { this(null); }
    public BluetoothSearchModule(UUID uuid) {
        this.uuid = uuid;
    }

    public BluetoothSearchPresenter newPresenter(ac client,
            h_2 scheduler) {
        return new BluetoothSearchPresenter(uuid, client, scheduler);
    }
}
