/*
 * Request with opcode 0x213 and an empty body, whose three-byte reply becomes a
 * StopAllAudioStreamsResponse.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class StopAllAudioStreamsMessage implements Message<StopAllAudioStreamsResponse> {
    @Override
    public int getOpcode() {
        return 0x213; // 531
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // empty
    }

    @Override
    public StopAllAudioStreamsResponse read(LittleEndianInputStream is) throws IOException {
        return readResponse(is);
    }

    /**
     * Reads three single bytes in order: success (true only when it equals 1), the error id, and
     * the number of streams stopped.
     */
    public StopAllAudioStreamsResponse readResponse(LittleEndianInputStream is) throws IOException {
        return new StopAllAudioStreamsResponse(
                is.readByte() == 1,
                is.readByte(),
                is.readByte()
        );
    }
}
