/*
 * Keeps the MAC address given at construction and passes it, with the supplied ConnectionManager
 * and Scheduler, to each new WifiNetworksPresenter it makes.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.api.ConnectionManager;

/**
 * Provides the presenter for the WifiSearchActivity.
 */
public class WifiSearchModule {

    private final String macAddress;

    public WifiSearchModule(String macAddress) {
        this.macAddress = macAddress;
    }

    public WifiNetworksPresenter providePresenter(ConnectionManager model, rx.Scheduler scheduler) {
        return new WifiNetworksPresenter(macAddress, model, scheduler);
    }
}
