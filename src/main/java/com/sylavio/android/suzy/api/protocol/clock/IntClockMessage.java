/*
 * Integer set request sent with opcode 0x207, passing its one int value to IntSetRequest.
 */
package com.sylavio.android.suzy.api.protocol.clock;

import com.sylavio.android.suzy.property.IntSetRequest;

public class IntClockMessage extends IntSetRequest {
    public IntClockMessage(int value) {
        super(value);
    }

    public int getOpcode() {
        return 0x207;
    }
}
