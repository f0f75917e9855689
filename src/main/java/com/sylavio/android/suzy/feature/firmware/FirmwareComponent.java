/*
 * Contract for injecting dependencies into a FirmwareActivity through inject.
 */
package com.sylavio.android.suzy.feature.firmware;

public interface FirmwareComponent {
  void inject(FirmwareActivity fragment);
}
