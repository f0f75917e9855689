/*
 * Sends Wi-Fi credentials on opcode 0x0103 and parses the reply into a WifiConnectResponse. The
 * constructor checks the password length. write encodes the SSID and password, and parseResponse
 * reads back a flag, an error byte and a 32-byte SSID.
 */
package com.sylavio.android.suzy.device.wifi;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class WifiConnectRequest implements Message<WifiConnectResponse> {

    private final String ssid;
    private final String password;

    public WifiConnectRequest(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;

        // The limit counts characters, not encoded bytes. A null password fails here with
        // NullPointerException.
        if (password.length() > 64) {
            throw new IllegalArgumentException("Password exceeds 64 characters");
        }
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
        // The SSID takes a fixed 32-byte field, the same width parseResponse reads back.
        os.writeFixedString(ssid, 32);
        // The length byte is the byte count under the default charset, not the character count
        // checked above. For example, "café" is 4 characters but 5 bytes in UTF-8.
        os.writeByte(password.getBytes().length);
        os.writeString(password);
    }

    @Override
    public WifiConnectResponse read(LittleEndianInputStream is) throws IOException {
        return parseResponse(is);
    }

    /**
     * Success is true only for byte 1. trim removes every character up to U+0020, so NUL padding
     * in the 32-byte field is dropped too.
     */
    public WifiConnectResponse parseResponse(LittleEndianInputStream is) throws IOException {
        return new WifiConnectResponse(
                is.readByte() == 1,
                is.readByte(),
                is.readString(32).trim()
        );
    }

    @Override
    public int getOpcode() {
        return 0x0103;
    }

}
