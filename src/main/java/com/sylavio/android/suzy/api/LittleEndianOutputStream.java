/*
 * Writes protocol fields to a wrapped stream in little-endian order. Shorts and ints pass through
 * a small ByteBuffer set to LITTLE_ENDIAN, strings go out as their default-charset bytes, and
 * writeNewline appends the CRLF terminator. SuzyBleClient uses it to write a sequence and opcode
 * header, then the message body, then that terminator.
 */
package com.sylavio.android.suzy.api;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LittleEndianOutputStream extends OutputStream {
  private static final byte[] CRLF = "\r\n".getBytes();

  private final OutputStream out;

  public LittleEndianOutputStream(OutputStream out) {
    this.out = out;
  }

  @Override
  public void write(int b) throws IOException {
    out.write(b);
  }

  /**
   * Writes two little-endian shorts, four bytes in all; for example 1 and 2 give 01 00 02 00.
   */
  public void writeShortPair(int value1, int value2) throws IOException {
    writeShort(value1);
    writeShort(value2);
  }

  public void writeInt(int value) throws IOException {
    ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    out.write(byteBuffer.putInt(value).array());
  }

  public void writeByte(int value) throws IOException {
    // Only the low eight bits survive, so 0x1FF writes FF.
    out.write((byte) value);
  }

  public void writeFixedString(String string, int length) throws IOException {
    // Strings whose encoded bytes exceed length are rejected. Shorter ones are padded with NUL, so
    // "abc" with length 5 becomes "abc\0\0".
    int byteLength = string.getBytes().length;
    if (length < byteLength) {
      throw new IllegalArgumentException("Length of string exceeds the max string length: " + string + " > " + length);
    }

    StringBuilder sb = new StringBuilder(string);
    for (int i = byteLength; i < length; i++) {
      sb.append("\0");
    }

    writeString(sb.toString());
  }

  public void writeString(String string) throws IOException {
    // The buffer is sized by byte count, and the bytes come from getBytes() in the default
    // charset.
    ByteBuffer byteBuffer = ByteBuffer.allocate(string.getBytes().length).order(ByteOrder.LITTLE_ENDIAN);
    out.write(byteBuffer.put(string.getBytes()).array());
  }

  public void writeNewline() throws IOException {
    out.write(CRLF);
  }

  public void writeShort(int s) throws IOException {
    ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
    // The cast keeps only the low 16 bits, so 0x12345 becomes 0x2345 and is written as 45 23.
    out.write(byteBuffer.putShort((short) s).array());
  }

  public void writeUnsignedInt(long i) throws IOException {
    ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    // The int cast keeps the low 32 bits, so 4294967295 is written as FF FF FF FF.
    out.write(byteBuffer.putInt((int) i).array());
  }
}
