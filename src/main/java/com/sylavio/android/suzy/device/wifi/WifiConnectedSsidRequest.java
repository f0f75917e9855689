/*
 * Asks for the currently connected SSID on opcode 0x0105 with an empty body. It parses a success
 * flag, an error byte and a variable-length SSID into a WifiConnectedSsidResponse.
 */
package com.sylavio.android.suzy.device.wifi;

import com.sylavio.android.suzy.api.BaseSuzyClient;
import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;

public class WifiConnectedSsidRequest implements Message<WifiConnectedSsidResponse> {

    @Override
    public int getOpcode() {
        return 0x0105;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public WifiConnectedSsidResponse read(LittleEndianInputStream is) throws IOException {
        return parseWifiConnectedSsid(is);
    }

    public WifiConnectedSsidResponse parseWifiConnectedSsid(LittleEndianInputStream is) throws IOException {
        boolean success = is.readByte() == 1;
        byte errorCode = is.readByte();
        // Reads all remaining bytes minus BaseSuzyClient.CRLF.length; if CRLF holds two bytes, 12
        // available gives a 10-byte read. Math.max keeps the count from going negative when fewer
        // bytes remain, and trim strips leftover whitespace.
        String ssid = is.readString(Math.max(0, is.available() - BaseSuzyClient.CRLF.length)).trim();
        return new WifiConnectedSsidResponse(success, errorCode, ssid);
    }

}
