package com.sylavio.android.suzy.api.protocol;

/**
 * Exception with error code thrown by Suzy
 */
public class SuzyException extends Exception {
    private int errorCode;

    /**
     * The code appears only in the message text, because the class has no getter.
     */
    public SuzyException(int errorCode) {
        super("Suzy set error, code=" + errorCode);
        this.errorCode = errorCode;
    }

}
