/*
 * Keeps the raw progress byte and an error decoded by position, and derives completion and error
 * status from the pair.
 */
package com.sylavio.android.suzy.download;

public class DownloadProgressResponse {
    public enum DownloadProgressError {
        NO_ERROR,
        NO_DOWNLOAD_IN_PROGRESS,
        ANOTHER_DOWNLOAD_IN_PROGRESS,
        DOWNLOAD_FAILED,
        UNKNOWN;

        /**
         * Valid codes are 0..3 because UNKNOWN, last of five, is excluded by length - 1: code 1
         * gives NO_DOWNLOAD_IN_PROGRESS, and 4 gives UNKNOWN.
         */
        public static DownloadProgressError fromCode(byte code) {
            if(code < 0 || code >= DownloadProgressError.values().length - 1) {
                timber.log.Timber.d("Error id unknown: " + code);
                return UNKNOWN;
            }
            return DownloadProgressError.values()[code];
        }
    }

    private final byte progress;
    private final DownloadProgressError error;

    public DownloadProgressResponse(byte progress, byte error) {
        this.progress = progress;
        this.error = DownloadProgressError.fromCode(error);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Completion needs progress 100 together with NO_DOWNLOAD_IN_PROGRESS, so 100 with NO_ERROR
     * still counts as not complete.
     */
    public boolean isComplete() {
        return progress == 100 && error == DownloadProgressError.NO_DOWNLOAD_IN_PROGRESS;
    }

    /**
     * Any value but NO_ERROR counts, so a complete response, whose error is
     * NO_DOWNLOAD_IN_PROGRESS, also returns true here.
     */
    public boolean hasError() {
        return error != DownloadProgressError.NO_ERROR;
    }

    public DownloadProgressError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DownloadProgressResponse{" +
                "progress=" + progress +
                ", error=" + error +
                '}';
    }
}
