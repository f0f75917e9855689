/*
 * Holds a parsed soothe set reply: the success flag, the error byte turned into a SootheError, and
 * the resulting soothing flag. Success and error have getters; soothing appears only in toString.
 */
package com.sylavio.android.suzy.device.control;

public class SootheSetResponse {

    private boolean success;
    private SootheError error;
    private boolean soothing;

    public SootheSetResponse(boolean success, byte error, boolean mode) {
        this.success = success;
        this.error = SootheError.fromByte(error);
        this.soothing = mode;
    }

    public boolean isSuccess() {
        return success;
    }

    public SootheError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "SootheSetResponse{" +
                "success=" + success +
                ", error=" + error +
                ", soothing=" + soothing +
                '}';
    }

    public enum SootheError {
        NO_ERROR, HAT_NOT_DOWN, IN_WAKE_UP_SEQUENCE, ALREADY_SOOTHING, UNKNOWN;

        public static SootheError fromByte(byte id) {
            // The bound leaves out the last constant, so UNKNOWN is never picked by index. Bytes 0
            // to 3 map to NO_ERROR through ALREADY_SOOTHING. A 4, a negative byte or anything
            // larger is logged and gives UNKNOWN.
            if (id >= 0 && id < values().length - 1) {
                return values()[id];
            } else {
                timber.log.Timber.d("Error id unknown: " + id);
                return SootheError.UNKNOWN;
            }
        }
    }

}
