/*
 * Holds the target device's MAC address and firmware revision, taken from the job, and builds a
 * FirmwarePresenter from them plus injected collaborators.
 */
package com.sylavio.android.suzy.feature.firmware;

import android.content.Context;

import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

public class FirmwareModule {
    private final String macAddress;
    private final FirmwareVersion revision;


    public FirmwareModule(String macAddress, FirmwareVersion revision) {
        this.macAddress = macAddress;
        this.revision = revision;
    }


    public FirmwarePresenter providePresenter(Context context,
                                              FirmwareManager firmwareManager,
                                              SuzyManager suzyDevice,
                                              SuzyTracker comparator,
                                              rx.Scheduler scheduler) {

        // The app's cache directory is passed as an absolute path string; context is used only for
        // this lookup.
        return new FirmwarePresenter(
                macAddress,
                revision,
                context.getCacheDir().getAbsolutePath(),
                firmwareManager,
                suzyDevice,
                comparator,
                scheduler
        );
    }

}
