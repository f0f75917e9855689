/*
 * Holds a protocol version as a major and a minor number.
 */
package com.sylavio.android.suzy.api.protocol;

import com.sylavio.android.suzy.api.LittleEndianInputStream;

import java.io.IOException;

public class ProtocolVersion {

    private final int major;
    private final int minor;

    public ProtocolVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Reads the major number first as an unsigned short, then the minor as a single byte, so the
     * field order on the wire is fixed.
     */
    public static ProtocolVersion read(LittleEndianInputStream is) throws IOException {
        return new ProtocolVersion(is.readUnsignedShort(), is.readByte());
    }
}
