/*
 * Checked exception that carries only a detail message, with no cause attached.
 */
package com.sylavio.android.suzy.download;

public class DownloadException extends Exception {
    public DownloadException(String detailMessage) {
        super(detailMessage);
    }
}
