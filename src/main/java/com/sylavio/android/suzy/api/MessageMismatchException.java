/*
 * Raised when a reply's opcode differs from the request's opcode.
 */
package com.sylavio.android.suzy.api;

public class MessageMismatchException extends Exception {
}
