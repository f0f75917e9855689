/*
 * Carries the payload of an error reply, which parseResponse decodes with ProtocolVersion.read.
 */
package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.api.protocol.ProtocolVersion;

class ErrorCodeException extends Throwable {
  private final ProtocolVersion error;

  public ErrorCodeException(ProtocolVersion error) {
    this.error = error;
  }
}
