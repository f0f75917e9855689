/*
 * Base for get messages with no payload whose one-byte reply is read as a Boolean; subclasses
 * supply the opcode, since getOpcode is not implemented here.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class BooleanGetRequest implements Message<Boolean> {

    @Override
    public Boolean read(LittleEndianInputStream i) throws IOException {
        return readBoolean(i);
    }

    public Boolean readBoolean(LittleEndianInputStream i) throws IOException {
        // Read unsigned, so only exactly 1 is true: 0x01 gives true, while 0x02 or 0xFF gives
        // false.
        return i.readUnsignedByte() == 1;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
