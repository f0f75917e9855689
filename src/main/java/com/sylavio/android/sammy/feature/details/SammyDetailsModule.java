/*
 * Keeps one screen's device address and makes a presenter for that address from the device manager
 * it is given.
 */
package com.sylavio.android.sammy.feature.details;

import com.sylavio.android.sammy.data.DeviceManager;

public class SammyDetailsModule {

    private final String address;

    public SammyDetailsModule(String address) {
        this.address = address;
    }

    public SammyDetailsPresenter providePresenter(DeviceManager repository) {
        return new SammyDetailsPresenter(address, repository);
    }
}
