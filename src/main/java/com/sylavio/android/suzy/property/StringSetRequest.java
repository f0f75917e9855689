/*
 * Base for set messages that send a length-prefixed string and decode a SetResponse<String>;
 * subclasses supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class StringSetRequest implements Message<SetResponse<String>> {
    private final String value;

    @Override
    public SetResponse<String> read(LittleEndianInputStream i) throws IOException {
        return readSetResponse(i);
    }

    public StringSetRequest(String value) {
        this.value = value;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {
        // The length byte goes first. It holds the String length in bytes, written as one byte.
        output.writeByte(value.getBytes().length);
        // The string follows directly after its length byte, and this method writes no terminator.
        output.writeString(value);
    }

    public SetResponse<String> readSetResponse(LittleEndianInputStream input) throws IOException {
        // Reply order is the success flag, the error code, then the value through
        // readLengthPrefixedString, whereas the get path reads the length byte itself.
        return new SetResponse<>(input.readByte() == 1, input.readByte(), input.readLengthPrefixedString());
    }
}
