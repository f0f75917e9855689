/*
 * Immutable holder for a hat-state set reply: the success flag, the raw error code and the
 * reported hat state, which may be MOVING. Values are stored as given and exposed through getters
 * and toString.
 */
package com.sylavio.android.suzy.device.control;

public class HatStateSetResponse {

    private final boolean success;
    private final int errorCode;
    private final HatState hatState;

    public HatStateSetResponse(boolean success, int errorCode, HatState hatState) {
        this.success = success;
        this.errorCode = errorCode;
        this.hatState = hatState;
    }

    @Override
    public String toString() {
        return "HatStateSetResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", hatState=" + hatState +
                '}';
    }

    public HatState getHatState() {
        return hatState;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
