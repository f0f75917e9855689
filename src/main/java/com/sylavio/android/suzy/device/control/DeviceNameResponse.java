package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.api.BaseSuzyClient;
import com.sylavio.android.suzy.api.LittleEndianInputStream;
import com.sylavio.android.suzy.property.StringGetRequest;

import java.io.IOException;

public class DeviceNameResponse extends StringGetRequest {
    @Override
    public String read(LittleEndianInputStream is) throws IOException {
        return readString(is);
    }

    @Override
    public String readString(LittleEndianInputStream is) throws IOException {
        // Skips one leading byte before the name text.
        is.skip(1);

        // the name fills the rest of the message; the CRLF still there over BLE goes with the trim
        String name = is.readString(Math.max(0, is.available()));
        // Falls back to a default name when no string is read; otherwise surrounding whitespace is
        // trimmed.
        return name != null ? name.trim() : "Suzy Snooze";
    }

    @Override
    public int getOpcode() {
        return 0x0006;
    }

}
