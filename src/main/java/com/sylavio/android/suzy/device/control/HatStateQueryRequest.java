/*
 * Byte query on opcode 0x0202. Reading and writing come from ByteGetRequest.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.property.ByteGetRequest;

public class HatStateQueryRequest extends ByteGetRequest {

    @Override
    public int getOpcode() {
        return 0x0202;
    }
}
