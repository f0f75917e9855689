/*
 * Message with an empty body whose one-byte reply read hands to parseResponse, which turns it into
 * a DownloadFileCheckResponse state.
 */
package com.sylavio.android.suzy.download;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class DownloadFileCheckRequest implements Message<DownloadFileCheckResponse> {
    public DownloadFileCheckRequest() {
    }

    @Override
    public DownloadFileCheckResponse read(LittleEndianInputStream i) throws IOException {
        return parseResponse(i);
    }

    public DownloadFileCheckResponse parseResponse(LittleEndianInputStream input) throws IOException {
        return new DownloadFileCheckResponse(input.readByte());
    }

    @Override
    public int getOpcode() {
        return 0x0305;
    }

    /**
     * Writes no payload bytes, so the request is nothing more than its opcode as far as this class
     * is concerned.
     */
    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
