/*
 * Provider of FirmwareCompatibility objects: asProvider always returns the one shared factory, and
 * each get builds a fresh FirmwareCompatibility through newCompatibility.
 */
package com.sylavio.android.suzy.feature.firmware;

import dagger.internal.Factory;

public final class FirmwareCompatibilityFactory implements Factory<FirmwareCompatibility> {
  private static final FirmwareCompatibilityFactory INSTANCE = new FirmwareCompatibilityFactory();

  @Override
  public FirmwareCompatibility get() {
    return newCompatibility();
  }

  public static Factory<FirmwareCompatibility> asProvider() {
    return INSTANCE;
  }

  public FirmwareCompatibility newCompatibility() {
    return new FirmwareCompatibility();
  }
}
