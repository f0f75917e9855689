/*
 * Adapts FirmwareManager.checkForUpdate to an RxJava Func1, so the details presenter can pass it
 * to flatMap. Because call casts its argument to Suzy, any other type fails with
 * ClassCastException.
 */
package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import rx.functions.Func1;

final class FirmwareStatusFunc implements Func1 {

    private final FirmwareManager firmwareManager;

    private FirmwareStatusFunc(FirmwareManager firmwareManager) {
        this.firmwareManager = firmwareManager;
    }

    static Func1 create(FirmwareManager firmwareManager) {
        return new FirmwareStatusFunc(firmwareManager);
    }

    @Override
    public Object call(Object suzy) {
        return firmwareManager.checkForUpdate((Suzy) suzy);
    }
}
