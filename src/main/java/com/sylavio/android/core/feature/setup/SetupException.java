/*
 * Unchecked exception carrying no message or cause.
 */
package com.sylavio.android.core.feature.setup;

public class SetupException extends RuntimeException {
    public SetupException() {
    }
}
