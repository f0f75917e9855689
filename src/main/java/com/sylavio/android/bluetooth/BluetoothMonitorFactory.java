/*
 * Dagger factory whose get() delegates to createMonitor, which builds a new BondStateMonitor and
 * asks the provider for a Context on every call, so monitors are never shared.
 */
package com.sylavio.android.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

public final class BluetoothMonitorFactory implements Factory<BondStateMonitor> {
    private final javax.inject.Provider<Context> contextProvider;

    @Override
    public BondStateMonitor get() {
        return createMonitor();
    }

    public BluetoothMonitorFactory(javax.inject.Provider<Context> contextProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider fails later,
        // in createMonitor.
        assert contextProvider != null;

        this.contextProvider = contextProvider;
    }

    public BondStateMonitor createMonitor() {
        return new BondStateMonitor(contextProvider.get());
    }

    public static Factory<BondStateMonitor> create(javax.inject.Provider<Context> moduleContextProvider) {
        return new BluetoothMonitorFactory(moduleContextProvider);
    }
}
