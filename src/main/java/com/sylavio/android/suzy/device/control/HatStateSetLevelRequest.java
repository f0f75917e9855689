package com.sylavio.android.suzy.device.control;

import com.sylavio.android.suzy.property.ByteSetRequest;

/**
 * Sets the hat to a specific level.
 */
public class HatStateSetLevelRequest extends ByteSetRequest {

    /**
     * This class applies no range check to the level byte.
     */
    public HatStateSetLevelRequest(byte level) {
        super(level);
    }

    @Override
    public int getOpcode() {
        return 0x0203;
    }

}
