/*
 * Holds a success flag and an error decoded by position into DownloadFileError, with UNKNOWN for
 * any code outside the known range.
 */
package com.sylavio.android.suzy.download;

public class DownloadFileResponse {
    public enum DownloadFileError {
        NO_ERROR,
        ANOTHER_DOWNLOAD_IN_PROGRESS,
        NO_FILE_EXTENSION,
        INCORRECT_FILE_TYPE,
        OUT_OF_RANGE_INDEX,
        UNKNOWN;

        /**
         * UNKNOWN sits last and is kept out by the length - 1 bound, so only 0..4 map directly: 4
         * gives OUT_OF_RANGE_INDEX, while 5 or any negative byte gives UNKNOWN.
         */
        public static DownloadFileError fromCode(byte code) {
            if(code < 0 || code >= DownloadFileError.values().length - 1) {
                timber.log.Timber.d("Error id unknown");
                return UNKNOWN;
            }
            return DownloadFileError.values()[code];
        }
    }

    private final boolean success;
    private final DownloadFileError error;

    public DownloadFileResponse(boolean success, byte error) {
        this.success = success;
        this.error = DownloadFileError.fromCode(error);
    }

    public boolean isSuccess() {
        return success;
    }

    public DownloadFileError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DownloadFileResponse{" +
                "success=" + success +
                ", error=" + error +
                '}';
    }
}
