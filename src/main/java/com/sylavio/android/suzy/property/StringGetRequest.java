/*
 * Base for get messages with no payload whose reply is a length byte followed by a string read
 * with that length; subclasses supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class StringGetRequest implements Message<String> {

    @Override
    public String read(LittleEndianInputStream i) throws IOException {
        return readString(i);
    }

    public String readString(LittleEndianInputStream i) throws IOException {
        // The length byte is read first, as a signed byte, and then passed to readString.
        return i.readString(i.readByte());
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
