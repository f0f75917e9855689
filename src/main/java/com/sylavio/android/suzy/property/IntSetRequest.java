/*
 * Base for set messages that send a 16-bit value and read back a SetResponse<Integer>; subclasses
 * supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class IntSetRequest implements Message<SetResponse<Integer>> {
    private final int value;

    @Override
    public SetResponse<Integer> read(LittleEndianInputStream i) throws IOException {
        return readSetResponse(i);
    }

    public IntSetRequest(int value) {
        this.value = value;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {
        // The int goes out through writeShort, so the field takes two bytes on the wire.
        output.writeShort(value);
    }

    public SetResponse<Integer> readSetResponse(LittleEndianInputStream input) throws IOException {
        // Reply order is the success flag, the error code byte, then the value as an unsigned
        // short, the same read that IntGetRequest uses.
        return new SetResponse<>(input.readByte() == 1, input.readByte(), input.readUnsignedShort());
    }
}
