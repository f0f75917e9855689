/*
 * Holds one state decoded from a single status byte, mapping codes to FileCheckState by position
 * and falling back to UNKNOWN for codes outside the table.
 */
package com.sylavio.android.suzy.download;

public class DownloadFileCheckResponse {
    public enum FileCheckState {
        NO_DOWNLOAD,
        DOWNLOAD_IN_PROGRESS,
        CHECK_IN_PROGRESS,
        FILE_IS_OK,
        MD5_NOT_MATCHED,
        FILE_SIZE_NOT_MATCHED,
        UNKNOWN;

        /**
         * Codes map by ordinal, and UNKNOWN, last of seven, is kept out by the length - 1 bound,
         * so only 0..5 map directly: 3 gives FILE_IS_OK, while 6 or a wire byte 0xFF (read as -1)
         * gives UNKNOWN.
         */
        public static FileCheckState fromCode(byte code) {
            if(code < 0 || code >= FileCheckState.values().length - 1) {
                timber.log.Timber.d("State unknown: " + code);
                return UNKNOWN;
            }
            return FileCheckState.values()[code];
        }
    }

    private final FileCheckState state;

    public DownloadFileCheckResponse(byte error) {
        this.state = FileCheckState.fromCode(error);
    }

    public FileCheckState getState() {
        return state;
    }

    public boolean isFileOk() {
        return state == FileCheckState.FILE_IS_OK;
    }

    @Override
    public String toString() {
        return "DownloadFileCheckResponse{" +
                "error=" + state +
                '}';
    }
}
