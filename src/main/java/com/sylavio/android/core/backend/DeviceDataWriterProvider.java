package com.sylavio.android.core.backend;

import b.a.b_2;

/**
 * Stateless. The single shared instance builds a new DeviceDataWriter on every call.
 */
public final class DeviceDataWriterProvider implements b_2<DeviceDataWriter> {
  private static final DeviceDataWriterProvider INSTANCE = new DeviceDataWriterProvider();

  @Override
  public DeviceDataWriter b() {
    return create();
  }

  public DeviceDataWriter create() {
    return new DeviceDataWriter();
  }

  public static b_2<DeviceDataWriter> instance() {
    return INSTANCE;
  }
}
