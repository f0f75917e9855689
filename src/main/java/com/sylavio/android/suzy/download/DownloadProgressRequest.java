/*
 * Message with an empty body whose two-byte reply read passes through parseResponse into a
 * DownloadProgressResponse.
 */
package com.sylavio.android.suzy.download;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class DownloadProgressRequest implements Message<DownloadProgressResponse> {
    public DownloadProgressRequest() {
    }

    @Override
    public DownloadProgressResponse read(LittleEndianInputStream i) throws IOException {
        return parseResponse(i);
    }

    public DownloadProgressResponse parseResponse(LittleEndianInputStream input) throws IOException {
        // Arguments are evaluated left to right, so the first byte read is the progress and the
        // second is the error code.
        return new DownloadProgressResponse(input.readByte(), input.readByte());
    }

    @Override
    public int getOpcode() {
        return 0x0301;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
