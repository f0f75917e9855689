/*
 * Byte query on opcode 0x0200. Reading and writing come from ByteGetRequest.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.property.ByteGetRequest;

public class HatOpenQueryRequest extends ByteGetRequest {

    @Override
    public int getOpcode() {
        return 0x0200;
    }

}
