/*
 * Holds the device address for one settings screen and builds the presenter from it together with
 * the device manager, event tracker and scheduler that the component supplies.
 */
package com.sylavio.android.sammy.feature.settings;

import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;
import rx.Scheduler;

public class SammySettingsModule {

    /**
     * The address is fixed when the module is built and passed unchanged to each presenter it
     * creates.
     */
    private final String address;

    public SammySettingsModule(String address) {
        this.address = address;
    }

    SammySettingsPresenter providePresenter(
            DeviceManager device,
            EventTracker settings,
            Scheduler scheduler
    ) {
        return new SammySettingsPresenter(address, device, settings, scheduler);
    }
}
