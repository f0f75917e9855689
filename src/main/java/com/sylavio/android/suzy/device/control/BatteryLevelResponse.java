/*
 * Handles the battery-level exchange on opcode 0x03. Nothing is written as a body. The reply
 * payload is read with readUnsignedShort and boxed to an Integer. read hands the stream to
 * parseBatteryLevel, which can also be called directly.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class BatteryLevelResponse implements Message<Integer> {

    @Override
    public int getOpcode() {
        return 0x03;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public Integer read(LittleEndianInputStream is) throws IOException {
        return parseBatteryLevel(is);
    }

    public Integer parseBatteryLevel(LittleEndianInputStream is) throws IOException {
        return is.readUnsignedShort();
    }

}
