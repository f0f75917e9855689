/*
 * Builds a file request: write emits path, index, type, size and extension in a fixed order, and
 * read turns the two-byte reply into a DownloadFileResponse.
 */
package com.sylavio.android.suzy.download;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.ui.HexCodec;

import java.io.IOException;

public class DownloadFileRequest implements Message<DownloadFileResponse> {
    private final String filePath;
    private final int fileIndex;
    private final byte fileType;
    private final String fileExtension;
    private final int fileSize;

    @Override
    public DownloadFileResponse read(LittleEndianInputStream littleEndianInputStream) throws IOException {
        return parseResponse(littleEndianInputStream);
    }

    public DownloadFileRequest(String filePath, int fileIndex, byte fileType, String fileExtension, int fileSize) {
        this.filePath = filePath;
        this.fileIndex = fileIndex;
        this.fileType = fileType;
        this.fileExtension = fileExtension;
        this.fileSize = fileSize;
    }

    @Override
    public void write(LittleEndianOutputStream output) throws IOException {
        // filePath is passed through HexCodec.decode and its bytes are written raw, with no length
        // before them.
        output.write(HexCodec.decode(filePath));
        output.writeInt(fileIndex);
        output.writeByte(fileType);
        output.writeShort(fileSize);
        // The count byte is taken from getBytes, so it is a byte count rather than a character
        // count.
        output.writeByte(fileExtension.getBytes().length);
        output.writeString(fileExtension);
    }

    public DownloadFileResponse parseResponse(LittleEndianInputStream input) throws IOException {
        // Java evaluates arguments left to right, so the first byte is the success flag (true only
        // when exactly 1) and the second is the error code.
        return new DownloadFileResponse(input.readByte() == 1, input.readByte());
    }

    @Override
    public int getOpcode() {
        return 0x0300;
    }
}
