/*
 * Decoded reply to a stop-all request, holding a success flag, an error code and how many streams
 * the device stopped.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import timber.log.Timber;

public class StopAllAudioStreamsResponse {
    private final boolean success;
    private final ErrorCode error;
    private final int numberOfStreamsStopped;

    /**
     * UNKNOWN is the only constant, so getError can return nothing else whatever the device sends.
     */
    public enum ErrorCode {
        UNKNOWN;

        public static ErrorCode fromByte(byte id) {
            // With only UNKNOWN, values().length - 1 is 0. Every id, 0 included, fails this check,
            // goes to Timber.d and maps to UNKNOWN.
            if (id < 0 || id >= ErrorCode.values().length - 1) {
                Timber.d("Error id unknown: " + id);
                return ErrorCode.UNKNOWN;
            }
            return ErrorCode.values()[id];
        }
    }

    /**
     * No getter exposes numberOfStreamsStopped, so toString is the only way to see it. The success
     * flag is independent of the error byte, so callers should check isSuccess rather than
     * getError.
     */
    public StopAllAudioStreamsResponse(boolean success, byte error, int numberOfStreamsStopped) {
        this.success = success;
        this.error = ErrorCode.fromByte(error);
        this.numberOfStreamsStopped = numberOfStreamsStopped;
    }

    public boolean isSuccess() {
        return success;
    }

    public ErrorCode getError() {
        return error;
    }

    @Override
    public String toString() {
        return "StopAllAudioStreamsResponse{" +
                "success=" + success +
                ", error=" + error +
                ", numberOfStreamsStopped=" + numberOfStreamsStopped +
                '}';
    }
}
