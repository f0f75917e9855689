package com.sylavio.android.suzy.device.control;

/**
 * The states of the Suzy hat
 */
public enum HatState {
    /**
     * Declaration order is the wire encoding (UP=0, MOVING=1, DOWN=2), so do not reorder.
     */
    UP, MOVING, DOWN;

    /**
     * An id outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public static HatState fromByte(byte id) {
        return values()[id];
    }

}
