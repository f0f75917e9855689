/*
 * Base for set messages that send one boolean byte and read back a SetResponse<Boolean>;
 * subclasses supply the opcode.
 */
package com.sylavio.android.suzy.property;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public abstract class BooleanSetRequest implements Message<SetResponse<Boolean>> {
    private final boolean value;

    @Override
    public SetResponse<Boolean> read(LittleEndianInputStream i) throws IOException {
        return readSetResponse(i);
    }

    public BooleanSetRequest(boolean value) {
        this.value = value;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {
        // Encoded as 1 for true and 0 for false, matching the == 1 test used on the reply.
        output.writeByte(value ? 1 : 0);
    }

    public SetResponse<Boolean> readSetResponse(LittleEndianInputStream input) throws IOException {
        // Three bytes are read left to right: the success flag, the error code, then the value,
        // each flag true only when it equals 1.
        return new SetResponse<>(input.readByte() == 1, input.readByte(), input.readByte() == 1);
    }
}
