package com.sylavio.android.suzy.feature.firmware;

import com.sylavio.android.core.version.Version;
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

    /**
     * Live audio (0x0212, 0x020D, 0x020E, 0x0213) came with firmware 0.8.9, as did the soothing
     * state the device reports (0x0214).
     */
    public boolean supportsAudioStreaming(Suzy suzy) {
        return supportsFirmware089(suzy);
    }

    /**
     * Manual soothing (0x0215) shares the 0.8.9 threshold with the soothing state query.
     */
    public boolean supportsManualSoothing(Suzy suzy) {
        return supportsFirmware089(suzy);
    }

    /**
     * Encryption (TLS key and AES-keyed audio streams) came with firmware 0.9.5.
     */
    public boolean supportsEncryption(Suzy suzy) {
        return supportsFirmware095(suzy);
    }
}
