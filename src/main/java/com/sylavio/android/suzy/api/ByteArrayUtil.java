/*
 * Tests whether a byte array ends with a suffix by comparing its last bytes; a suffix longer than
 * the buffer gives false.
 */
package com.sylavio.android.suzy.api;

public class ByteArrayUtil {
  public static boolean endsWith(byte[] buffer, byte[] suffix) {
    if (buffer.length < suffix.length) {
      return false;
    }

    for (int i = 0; i < suffix.length; i++) {
      int index = buffer.length - suffix.length + i;
      if (buffer[index] != suffix[i]) {
        return false;
      }
    }

    return true;
  }
}
