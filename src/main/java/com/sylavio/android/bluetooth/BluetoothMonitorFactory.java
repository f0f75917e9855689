package com.sylavio.android.bluetooth;

import android.content.Context;

import b.a.b_2;

/**
 * Each call builds a new BondStateMonitor, with its own receiver and count, from the Context the
 * provider returns at that moment.
 */
public final class BluetoothMonitorFactory implements b_2<BondStateMonitor> {
    private final javax.a.a_2<Context> contextProvider;

    @Override
    public BondStateMonitor b() {
        return createMonitor();
    }

    public BluetoothMonitorFactory(javax.a.a_2<Context> contextProvider) {
        assert contextProvider != null;

        this.contextProvider = contextProvider;
    }

    public BondStateMonitor createMonitor() {
        return new BondStateMonitor(contextProvider.b());
    }

    public static b_2<BondStateMonitor> create(javax.a.a_2<Context> moduleContextProvider) {
        return new BluetoothMonitorFactory(moduleContextProvider);
    }
}
