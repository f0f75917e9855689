/*
 * Request with opcode 0x9 that sets the device clock from a timestamp in seconds and two offsets
 * in quarts. The device echoes the stored values back, and readResponse decodes that echo into a
 * SetDateResponse.
 */
package com.sylavio.android.suzy.api.protocol.clock;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class SetDateMessage implements Message<SetDateResponse> {
    private final long timestamp; // unit is seconds
    /**
     * Each offset is sent with write(int), and the reply returns each one as a single byte.
     */
    private final int standardOffsetQuarts;
    private final int currentDSTQuarts;

    public SetDateMessage(long timestamp, int standardOffsetQuarts, int currentDSTQuarts) {
        this.timestamp = timestamp;
        this.standardOffsetQuarts = standardOffsetQuarts;
        this.currentDSTQuarts = currentDSTQuarts;
    }

    @Override
    public int getOpcode() {
        return 0x9;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // The body holds the timestamp as an unsigned int, then the standard offset, then the DST
        // offset. The reply expects this same order.
        os.writeUnsignedInt(timestamp);
        os.write(standardOffsetQuarts);
        os.write(currentDSTQuarts);
    }

    @Override
    public SetDateResponse read(LittleEndianInputStream is) throws IOException {
        return readResponse(is);
    }

    /**
     * The reply starts with a success byte (true only when it equals 1) and an error code, then
     * echoes the request fields in request order.
     */
    public SetDateResponse readResponse(LittleEndianInputStream is) throws IOException {
        return new SetDateResponse(
                is.readByte() == 1,    // Date set
                is.readByte(),         // Error code
                is.readUnsignedInt(),  // Timestamp
                is.readByte(),         // Standard offset in quarts
                is.readByte()          // Current DST offset in quarts
        );
    }
}
