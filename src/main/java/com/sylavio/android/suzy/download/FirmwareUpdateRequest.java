/*
 * Message with an empty body whose one-byte reply becomes a FirmwareUpdateResponse through read
 * and parseResponse.
 */
package com.sylavio.android.suzy.download;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class FirmwareUpdateRequest implements Message<FirmwareUpdateResponse> {
    public FirmwareUpdateRequest() {
    }

    @Override
    public FirmwareUpdateResponse read(LittleEndianInputStream i) throws IOException {
        return parseResponse(i);
    }

    public FirmwareUpdateResponse parseResponse(LittleEndianInputStream input) throws IOException {
        // Only a byte equal to exactly 1 means success, so 0, 2 or 0xFF all give false.
        return new FirmwareUpdateResponse(input.readByte() == 1);
    }

    @Override
    public int getOpcode() {
        return 0x0302;
    }

    /**
     * Sends no payload bytes.
     */
    @Override
    public void write(LittleEndianOutputStream output) throws IOException {

    }
}
