/*
 * Requests the visible networks on opcode 0x0102 with an empty body. parseWifiScan reads a count
 * byte, then one fixed-layout record per network, and wraps the list in a WifiScanResponse.
 */
package com.sylavio.android.suzy.device.wifi;

import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.api.LittleEndianOutputStream;
import com.sylavio.android.suzy.api.protocol.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Request information about the wireless networks visible to unit
public class WifiScanRequest implements Message<WifiScanResponse> {

    @Override
    public int getOpcode() {
        return 0x0102;
    }

    @Override
    public void write(LittleEndianOutputStream os) throws IOException {
    }

    @Override
    public WifiScanResponse read(LittleEndianInputStream is) throws IOException {
        return parseWifiScan(is);
    }

    public WifiScanResponse parseWifiScan(LittleEndianInputStream is) throws IOException {
        List<WifiScanResponse.WifiScanResult> results = new ArrayList<WifiScanResponse.WifiScanResult>();
        // The count is a signed byte, so values above 127 read negative and the loop runs zero
        // times. A count of 0 also gives an empty list.
        byte numResults = is.readByte();
        for (int i = 0; i < numResults; ++i) {
            // Each record is 32 trimmed SSID bytes, then a security byte used as an index into
            // WifiSecurityType, so anything above 3 or an end-of-stream -1 throws. Next come a
            // signed RSSI byte and an unsigned-short band. Left-to-right argument evaluation fixes
            // this read order.
            results.add(new WifiScanResponse.WifiScanResult(
                    is.readString(32).trim(), // SSID
                    WifiScanResponse.WifiSecurityType.values()[is.read()], // security type (NONE=0, WEP=1, WPA=2, WPA2=3)
                    is.readByte(), // RSSI
                    is.readUnsignedShort() // freq band
            ));
        }
        return new WifiScanResponse(results);
    }

}
