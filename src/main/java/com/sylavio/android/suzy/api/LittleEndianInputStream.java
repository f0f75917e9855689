/*
 * Reads protocol fields from a byte array in little-endian order. It extends ByteArrayInputStream,
 * so every call advances one shared read position.
 */
package com.sylavio.android.suzy.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LittleEndianInputStream extends ByteArrayInputStream {

  public LittleEndianInputStream(byte[] buffer) {
    super(buffer);
  }

  public byte readByte() throws IOException {
    return (byte) read();
  }

  public String readLengthPrefixedString() throws IOException {
    // The length prefix is one unsigned byte, so a string is at most 255 bytes; at end of stream
    // read() gives -1 and new byte[-1] throws NegativeArraySizeException.
    int length = read();
    return readString(length);
  }

  public String readString(int length) throws IOException {
    byte[] bytes = new byte[length];
    int actual = read(bytes);
    if (actual != length) {
      throw new IOException("Unable to read String of " + length);
    }
    return new String(bytes);
  }

  public int readRawByte() throws IOException {
    return read();
  }

  public int readUnsignedByte() throws IOException {
    return 0xFF & read();
  }

  public int readShort() throws IOException {
    byte[] buffer = new byte[2];
    read(buffer);

    return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort();
  }

  public int readUnsignedShort() throws IOException {
    byte[] buffer = new byte[2];
    read(buffer);

    // The mask undoes sign extension, so bytes FF 80 give 0x80FF = 33023 instead of -32513.
    return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
  }

  public long readUnsignedInt() throws IOException {
    byte[] buffer = new byte[4];
    read(buffer);

    // The long mask keeps 32-bit values above 2147483647 positive, so FF FF FF FF gives
    // 4294967295.
    return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
  }
}
