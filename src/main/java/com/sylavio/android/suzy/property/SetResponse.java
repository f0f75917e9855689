/*
 * Result of every set request here: a success flag, a numeric error code and the value the reply
 * carried, typed by the request that builds it.
 */
package com.sylavio.android.suzy.property;

public class SetResponse<T> {
    private boolean success;
    /**
     * Filled from a signed byte, so a wire value of 0xFF is stored as -1.
     */
    private int errorCode;
    private T value;

    public SetResponse(boolean success, int errorCode, T value) {
        this.success = success;
        this.errorCode = errorCode;
        this.value = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getError() {
        return errorCode;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SetResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", value=" + value +
                '}';
    }
}
