/*
 * Dagger factory that builds a new BluetoothStateMonitor from the provided Context on each get
 * call, so each injection gets its own subject and receiver.
 */
package com.sylavio.android.suzy.bluetooth;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothStateMonitorFactory implements Factory {

    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return createMonitor();
    }

    public BluetoothStateMonitorFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public BluetoothStateMonitor createMonitor() {
        return new BluetoothStateMonitor(contextProvider.get());
    }

    /**
     * Wraps contextProvider in a new factory; no monitor is built until get or createMonitor runs.
     */
    public static Factory<BluetoothStateMonitor> create(Provider<Context> contextProvider) {
        return new BluetoothStateMonitorFactory(contextProvider);
    }
}
