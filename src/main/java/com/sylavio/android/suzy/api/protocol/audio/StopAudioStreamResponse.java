/*
 * Decoded reply to a single stop-stream request, holding a success flag and an error code mapped
 * from the raw byte in the constructor.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import timber.log.Timber;

public class StopAudioStreamResponse {
    private final boolean success;
    private final ErrorCode error;

    public enum ErrorCode {
        NO_ERROR,
        UNKNOWN;

        public static ErrorCode fromByte(byte id) {
            // The limit is 1, so only id 0 maps to NO_ERROR. Everything else, including 1, goes to
            // Timber.d as UNKNOWN.
            if (id < 0 || id >= ErrorCode.values().length - 1) {
                Timber.d("Error id unknown: " + id);
                return ErrorCode.UNKNOWN;
            }
            return ErrorCode.values()[id];
        }
    }

    /**
     * success and error come from separate bytes and are not checked against each other. For
     * example, a success byte of 1 with an error byte of 3 gives isSuccess true and getError
     * UNKNOWN.
     */
    public StopAudioStreamResponse(boolean success, byte error) {
        this.success = success;
        this.error = ErrorCode.fromByte(error);
    }

    public boolean isSuccess() {
        return success;
    }

    public ErrorCode getError() {
        return error;
    }

    @Override
    public String toString() {
        return "StopAudioStreamResponse{" +
                "success=" + success +
                ", error=" + error +
                '}';
    }
}
