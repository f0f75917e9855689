/*
 * Handles the device-info exchange on opcode 0x00. Nothing is written. read passes the reply
 * stream to parseDeviceInfo, which builds a FirmwareCatalog from it.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class DeviceInfoResponse implements Message<FirmwareCatalog> {

    @Override
    public int getOpcode() {
        return 0x00;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public FirmwareCatalog read(LittleEndianInputStream is) throws IOException {
        return parseDeviceInfo(is);
    }

    /**
     * Java evaluates the constructor arguments left to right, so this sets the wire order: two
     * single bytes, then two length-prefixed strings. Reordering the arguments changes which bytes
     * land in which field.
     */
    public FirmwareCatalog parseDeviceInfo(LittleEndianInputStream is) throws IOException {
        return new FirmwareCatalog(
                is.readByte(),
                is.readByte(),
                is.readLengthPrefixedString(),
                is.readLengthPrefixedString()
        );
    }

}
