/*
 * Base for get messages with no payload whose reply is a two-byte unsigned value boxed as an
 * Integer; subclasses supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class IntGetRequest implements Message<Integer> {

    @Override
    public Integer read(LittleEndianInputStream i) throws IOException {
        return readInt(i);
    }

    public Integer readInt(LittleEndianInputStream i) throws IOException {
        // Unsigned, so results lie in 0..65535 and are never negative.
        return i.readUnsignedShort();
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
