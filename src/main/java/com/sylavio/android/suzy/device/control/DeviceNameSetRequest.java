/*
 * Fixes the opcode at 0x0007 and passes the name to the StringSetRequest constructor, which
 * supplies everything else.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.property.StringSetRequest;

public class DeviceNameSetRequest extends StringSetRequest {

    public DeviceNameSetRequest(String name) {
        super(name);
    }

    @Override
    public int getOpcode() {
        return 0x0007;
    }

}
