/*
 * Base for get messages with no payload whose single reply byte is returned as a Byte; subclasses
 * supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class ByteGetRequest implements Message<Byte> {

    @Override
    public Byte read(LittleEndianInputStream i) throws IOException {
        return readByte(i);
    }

    public Byte readByte(LittleEndianInputStream i) throws IOException {
        // Signed read, so results range from -128 to 127 and a wire byte 0xFF comes back as -1.
        return i.readByte();
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
