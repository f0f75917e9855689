/*
 * Sends a target hat state on opcode 0x0205 and parses the reply into a HatStateSetResponse. The
 * state is checked once in the constructor and written as its ordinal byte.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class HatStateSetRequest implements Message<HatStateSetResponse> {

    private final HatState hatState;

    public HatStateSetRequest(HatState hatState) {
        // Only UP and DOWN pass this check, so write can only send byte 0 or byte 2.
        if (hatState == null || hatState == HatState.MOVING) {
            throw new IllegalArgumentException("Invalid hat state: " + hatState);
        }

        this.hatState = hatState;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        os.writeByte(hatState.ordinal());
    }

    @Override
    public HatStateSetResponse read(LittleEndianInputStream is) throws IOException {
        return parseResponse(is);
    }

    /**
     * Reply order is a success flag (true only for byte 1), an error byte, then the current state
     * via HatState.fromByte.
     */
    public HatStateSetResponse parseResponse(LittleEndianInputStream is) throws IOException {
        return new HatStateSetResponse(
                is.readByte() == 1,
                is.readByte(),
                HatState.fromByte(is.readByte()) // can be MOVING, UP or DOWN
        );
    }

    @Override
    public int getOpcode() {
        return 0x0205;
    }

}
