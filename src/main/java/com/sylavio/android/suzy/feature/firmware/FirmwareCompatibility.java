package com.sylavio.android.suzy.feature.firmware;

import com.sylavio.android.core.util.Version;
import com.sylavio.android.suzy.cloudsync.Suzy;

/**
 * A check passes when the stored firmware version compares above -1 against its threshold, so an
 * equal version counts. The Legacy variants use the same thresholds as their plain ones.
 */
public class FirmwareCompatibility {

    public boolean supportsFirmware089(Suzy suzy) {
        return Version.compareVersions(suzy.getFirmwareVersion(), "0.8.9") > -1;
    }

    public boolean supportsFirmware089Legacy(Suzy suzy) {
        return Version.compareVersions(suzy.getFirmwareVersion(), "0.8.9") > -1;
    }

    public boolean supportsFirmware094(Suzy suzy) {
        return Version.compareVersions(suzy.getFirmwareVersion(), "0.9.4") > -1;
    }

    public boolean supportsFirmware095(Suzy suzy) {
        return Version.compareVersions(suzy.getFirmwareVersion(), "0.9.5") > -1;
    }

    public boolean supportsFirmware095Legacy(Suzy suzy) {
        return Version.compareVersions(suzy.getFirmwareVersion(), "0.9.5") > -1;
    }

    public boolean supportsFirmware106(Suzy suzy) {
        return Version.compareVersions(suzy.getFirmwareVersion(), "1.0.6") > -1;
    }
}
