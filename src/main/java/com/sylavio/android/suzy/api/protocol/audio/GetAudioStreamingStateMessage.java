/*
 * Request with opcode 0x212 and no body, whose reply is decoded into an AudioStreamingState.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class GetAudioStreamingStateMessage implements Message<AudioStreamingState> {

    @Override
    public int getOpcode() {
        return 0x212; // 530
    }

    /**
     * Writes nothing, so the request is the opcode alone.
     */
    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // empty
    }

    @Override
    public AudioStreamingState read(LittleEndianInputStream is) throws IOException {
        return readState(is);
    }

    /**
     * Reads one byte as the streaming flag (true only when it equals 1), one byte as the stream
     * count, then an unsigned short as the sample rate. Changing this order misaligns every field.
     */
    public AudioStreamingState readState(LittleEndianInputStream is) throws IOException {
        return new AudioStreamingState(
                is.readByte() == 1,
                is.readByte(),
                is.readUnsignedShort());
    }
}
