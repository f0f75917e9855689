/*
 * Declares an empty public class with no fields or methods.
 */
package com.sylavio.android.core.stubs;

public class NoOpHolder {

}
