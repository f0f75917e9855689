/*
 * Sends a delete command on opcode 0x0107 with an empty body. It parses the two-byte reply into a
 * WifiDeleteResponse: a success flag, true only for byte 1, and an error byte widened to int.
 */
package com.sylavio.android.suzy.device.wifi;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class WifiDeleteRequest implements Message<WifiDeleteResponse> {

    @Override
    public int getOpcode() {
        return 0x0107;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public WifiDeleteResponse read(LittleEndianInputStream is) throws IOException {
        return parseResponse(is);
    }

    public WifiDeleteResponse parseResponse(LittleEndianInputStream is) throws IOException {
        return new WifiDeleteResponse(
                is.readByte() == 1,
                is.readByte()
        );
    }

}
