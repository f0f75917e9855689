/*
 * Raised when a reply's sequence number differs from the request's.
 */
package com.sylavio.android.suzy.api;

public class SequenceMismatchException extends Exception {
}
