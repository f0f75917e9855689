/*
 * Base for set messages that send one byte and decode a three-byte reply into SetResponse<Byte>;
 * subclasses supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class ByteSetRequest implements Message<SetResponse<Byte>> {
    private final byte value;

    @Override
    public SetResponse<Byte> read(LittleEndianInputStream i) throws IOException {
        return readSetResponse(i);
    }

    public ByteSetRequest(byte value) {
        this.value = value;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {
        output.writeByte(value);
    }

    public SetResponse<Byte> readSetResponse(LittleEndianInputStream input) throws IOException {
        // Read in argument order: the success flag (true only for 1), the error code widened to
        // int, then the value byte, all read signed.
        return new SetResponse<>(input.readByte() == 1, input.readByte(), input.readByte());
    }
}
