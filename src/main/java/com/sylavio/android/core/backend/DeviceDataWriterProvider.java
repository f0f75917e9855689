/*
 * Dagger factory for DeviceDataWriter; get delegates to create, which builds a new writer on each
 * call.
 */
package com.sylavio.android.core.backend;

import dagger.internal.Factory;

public final class DeviceDataWriterProvider implements Factory<DeviceDataWriter> {
  /**
   * Shared because the factory needs no dependencies.
   */
  private static final DeviceDataWriterProvider INSTANCE = new DeviceDataWriterProvider();

  @Override
  public DeviceDataWriter get() {
    return create();
  }

  public DeviceDataWriter create() {
    return new DeviceDataWriter();
  }

  public static Factory<DeviceDataWriter> instance() {
    return INSTANCE;
  }
}
