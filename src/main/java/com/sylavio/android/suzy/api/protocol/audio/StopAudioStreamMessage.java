/*
 * Request with opcode 0x20E and no body, whose two-byte reply becomes a StopAudioStreamResponse.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class StopAudioStreamMessage implements Message<StopAudioStreamResponse> {

    @Override
    public int getOpcode() {
        return 0x20E; // 526
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // empty
    }

    @Override
    public StopAudioStreamResponse read(LittleEndianInputStream is) throws IOException {
        return readResponse(is);
    }

    /**
     * Reads a success byte, true only when it equals 1, then the raw error id that
     * StopAudioStreamResponse maps to its enum.
     */
    public StopAudioStreamResponse readResponse(LittleEndianInputStream is) throws IOException {
        return new StopAudioStreamResponse(
                is.readByte() == 1,
                is.readByte()
        );
    }
}
