/*
 * Decoded reply to a start-stream request: a success flag, the port, sample rate and encryption
 * flag the device reports, and an error code. The constructor turns the raw error byte into an
 * ErrorCode through fromByte, so callers see only the enum.
 */
package com.sylavio.android.suzy.api.protocol.audio;

import timber.log.Timber;

public class StartAudioStreamResponse {
    private final boolean success;
    private final int port;
    private final int sampleRate;
    private final boolean encrypted;
    private final ErrorCode error;

    /**
     * Ordinals 0..4 match wire ids, and UNKNOWN, kept last, is the fallback for any id outside
     * that range.
     */
    public enum ErrorCode {
        NO_ERROR,
        AES_ENCRYPTION_INVALID,
        STREAMING_LIMIT_REACHED,
        ALREADY_STREAMING,
        INCOMPATIBLE_SAMPLING_RATE,
        UNKNOWN;

        public static ErrorCode fromByte(byte id) {
            // values().length - 1 is 5, so only ids 0..4 map by ordinal. Negative ids and 5 or
            // more become UNKNOWN after Timber.d. Reordering the constants changes the wire mapping.
            if (id < 0 || id >= ErrorCode.values().length - 1) {
                Timber.d("Error id unknown: " + id);
                return ErrorCode.UNKNOWN;
            }
            return ErrorCode.values()[id];
        }
    }

    /**
     * error is the raw wire id. For example, byte 2 becomes STREAMING_LIMIT_REACHED and byte 9
     * becomes UNKNOWN.
     */
    public StartAudioStreamResponse(boolean success, byte error, int port, int sampleRate, boolean encrypted) {
        this.success = success;
        this.port = port;
        this.sampleRate = sampleRate;
        this.encrypted = encrypted;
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
        // port, sampleRate and encrypted have no getters, so this is the only place they show.
        return "StartAudioStreamResponse{" +
                "success=" + success +
                ", error=" + error +
                ", port=" + port +
                ", sampleRate=" + sampleRate +
                ", encrypted=" + encrypted +
                '}';
    }
}
