/*
 * Carries the optional UUID into each new BluetoothSearchPresenter, together with the client and
 * scheduler handed in.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import com.polidea.rxandroidble.RxBleClient;

import rx.Scheduler;

import java.util.UUID;

class BluetoothSearchModule {
    private final UUID uuid;

    /**
     * A null UUID makes the presenter scan for all devices.
     */
    public BluetoothSearchModule() { this(null); }
    public BluetoothSearchModule(UUID uuid) {
        this.uuid = uuid;
    }

    public BluetoothSearchPresenter newPresenter(RxBleClient client,
            Scheduler scheduler) {
        return new BluetoothSearchPresenter(uuid, client, scheduler);
    }
}
