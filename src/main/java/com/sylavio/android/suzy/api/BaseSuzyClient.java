/*
 * Checks and decodes a device reply for a sent Message. parseResponse reads a little-endian header
 * of sequence and then opcode, compares each with the request, and passes the rest of the stream
 * to message.read. One static counter serves every subclass instance. A caller takes
 * nextSequence() before sending and passes that same value here.
 */
package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.api.protocol.Message;
import com.sylavio.android.suzy.api.protocol.ProtocolVersion;
import com.sylavio.android.ui.HexCodec;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseSuzyClient {
  public static final byte[] CRLF = "\r\n".getBytes();

  private static final AtomicInteger sequence = new AtomicInteger();

  protected int nextSequence() {
    return sequence.incrementAndGet();
  }

  protected <T> T parseResponse(Message<T> message, int messageSequence, byte[] buffer) throws Throwable {
    log("Response for " + message.getClass().getSimpleName());
    log("    bytes: " + HexCodec.encode(buffer) + ", length = " + buffer.length);

    LittleEndianInputStream is = new LittleEndianInputStream(buffer);

    int responseSequence = is.readUnsignedShort();

    log("    sequence: " + messageSequence + ", response sequence: " + responseSequence);
    if (messageSequence != responseSequence) {
      throw new SequenceMismatchException();
    }

    int responseMessage = is.readUnsignedShort();

    log("    message: " + message.getOpcode() + ", response message: " + responseMessage);
    if (message.getOpcode() != responseMessage) {
      // A reply whose opcode is 65280 instead of the request's has its payload decoded and raised
      // as ErrorCodeException; any other opcode mismatch raises MessageMismatchException.
      if (responseMessage == 65280) {
        throw new ErrorCodeException(ProtocolVersion.read(is));
      } else {
        throw new MessageMismatchException();
      }
    }

    T value = message.read(is);
    log("    parsed: " + value);

    return value;
  }

  // Logging is disabled.
  private void log(String s) {
  }
}
