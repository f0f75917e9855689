/*
 * Unchecked exception carrying no message or cause.
 */
package com.sylavio.android.core.feature.setup;

public class SetupStateException extends RuntimeException {
    public SetupStateException() {
    }
}
