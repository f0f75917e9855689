/*
 * Request with opcode 0x20D that asks the device to start an audio stream to a given port at a
 * given sample rate, carrying a hex key. write encodes these fields, and readResponse decodes the
 * reply into a StartAudioStreamResponse.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.ui.HexCodec;

import java.io.IOException;

public class StartAudioStreamMessage implements Message<StartAudioStreamResponse> {

    /**
     * 32 hex digits at 4 bits each gives 128.
     */
    public static final int keyLength = "00000000000000000000000000000000".length() * 4;
    private final int port;
    private final int sampleRate;
    private final String encryptionKey;

    public StartAudioStreamMessage(int port, int sampleRate, String encryptionKey) {
        this.port = port;
        this.sampleRate = sampleRate;
        // A null key is replaced by the default hex string, so write never sees null.
        this.encryptionKey = encryptionKey == null ? "00000000000000000000000000000000" : encryptionKey;
    }


    @Override
    public int getOpcode() {
        return 0x20D; // 525
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // Wire order is the key bytes from HexCodec.hexToBytes, the port as a short, the sample
        // rate as a short, and then a flag byte. The flag is 0 when the key equals the default
        // string and 1 otherwise.
        os.write(HexCodec.hexToBytes(encryptionKey));
        os.writeShort(port);
        os.writeShort(sampleRate);
        os.writeByte(encryptionKey.equals("00000000000000000000000000000000") ? 0 : 1);
    }

    @Override
    public StartAudioStreamResponse read(LittleEndianInputStream is) throws IOException {
        return readResponse(is);
    }

    /**
     * The reply holds a success byte compared to 1, an error byte, the port and the sample rate as
     * unsigned shorts, and then an encrypted byte compared to 1.
     */
    public StartAudioStreamResponse readResponse(LittleEndianInputStream is) throws IOException {
        return new StartAudioStreamResponse(
                is.read() == 1,
                is.readByte(),
                is.readUnsignedShort(),
                is.readUnsignedShort(),
                is.readByte() == 1
        );
    }
}
