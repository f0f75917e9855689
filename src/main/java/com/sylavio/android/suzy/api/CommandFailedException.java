package com.sylavio.android.suzy.api;

/**
 * Signifies that the command failed on the Suzy device.
 */
public class CommandFailedException extends Throwable {
}
