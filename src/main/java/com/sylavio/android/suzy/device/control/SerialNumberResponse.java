/*
 * Reads the serial-number reply on opcode 0x0100. It sends no body, and read delegates to
 * parseSerialNumber.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.ui.HexCodec;

import java.io.IOException;

public class SerialNumberResponse implements Message<String> {

    @Override
    public int getOpcode() {
        return 0x0100;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public String read(LittleEndianInputStream is) throws IOException {
        return parseSerialNumber(is);
    }

    /**
     * Reads the 12-byte serial number as a HEX string.
     */
    public String parseSerialNumber(LittleEndianInputStream is) throws IOException {
        // Exactly 12 bytes are consumed, whatever their content, and the string read from them is
        // passed to HexCodec.toHex for the returned value.
        return HexCodec.toHex(is.readString(12));
    }

}
