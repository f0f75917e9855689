/*
 * Boolean query on opcode 0x0214. Reading and writing come from BooleanGetRequest.
 */
package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.property.BooleanGetRequest;

public class SootheQueryRequest extends BooleanGetRequest {
    @Override
    public int getOpcode() {
        return 0x0214;
    }

}
