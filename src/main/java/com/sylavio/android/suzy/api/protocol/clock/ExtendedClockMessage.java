/*
 * Integer get request like ClockMessage, but sent with opcode 0x216.
 */
package com.sylavio.android.suzy.api.protocol.clock;

import com.sylavio.android.suzy.property.IntGetRequest;

public class ExtendedClockMessage extends IntGetRequest {
    public int getOpcode() {
        return 0x216;
    }
}
