package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import i.c.g_2;

/**
 * Maps an emitted Suzy to its firmware through firmwareManager. The input must be a Suzy, or the
 * cast throws.
 */
final class FirmwareStatusFunc implements g_2 {

    private final FirmwareManager firmwareManager;

    private FirmwareStatusFunc(FirmwareManager firmwareManager) {
        this.firmwareManager = firmwareManager;
    }

    static g_2 create(FirmwareManager firmwareManager) {
        return new FirmwareStatusFunc(firmwareManager);
    }

    @Override
    public Object a(Object suzy) {
        return firmwareManager.getFirmware((Suzy) suzy);
    }
}
