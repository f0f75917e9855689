/*
 * Passes one byte to ByteSetRequest and fixes the opcode at 0x0201. Everything else is inherited.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.property.ByteSetRequest;

public class HatOpenSetRequest extends ByteSetRequest {

    public HatOpenSetRequest(byte value) {
        super(value);
    }

    @Override
    public int getOpcode() {
        return 0x0201;
    }

}
