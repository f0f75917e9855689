/*
 * Decodes a hat-state reply on opcode 0x0204. Nothing is written, and read hands the stream to
 * parseHatState.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

/**
 * Parses the hat state response into a HatState.
 */
public class HatStateResponse implements Message<HatState> {
    @Override
    public int getOpcode() {
        return 0x0204;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public HatState read(LittleEndianInputStream is) throws IOException {
        return parseHatState(is);
    }

    public HatState parseHatState(LittleEndianInputStream is) throws IOException {
        // The byte is used directly as an index into HatState, so 0 gives UP, 1 gives MOVING and 2
        // gives DOWN. Any other value, including a negative byte, makes fromByte throw
        // ArrayIndexOutOfBoundsException.
        return HatState.fromByte(is.readByte());
    }
}
