/*
 * Turns soothing on or off on opcode 0x0215 and parses the reply into a SootheSetResponse. write
 * sends a single byte: 1 for on, 0 for off.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class SootheSetRequest implements Message<SootheSetResponse> {

    private final boolean soothing;

    public SootheSetRequest(boolean soothing) {
        this.soothing = soothing;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        os.writeByte(soothing ? 0x01 : 0x00);
    }

    @Override
    public SootheSetResponse read(LittleEndianInputStream is) throws IOException {
        return parseResponse(is);
    }

    /**
     * The reply is three bytes in order: success flag, error byte (mapped to SootheError by the
     * response) and the resulting soothing flag. Both flags are true only for byte 1, so a 2 reads
     * as false.
     */
    public SootheSetResponse parseResponse(LittleEndianInputStream is) throws IOException {
        return new SootheSetResponse(
                is.readByte() == 1,
                is.readByte(),
                is.readByte() == 1
        );
    }

    @Override
    public int getOpcode() {
        return 0x0215;
    }

}
