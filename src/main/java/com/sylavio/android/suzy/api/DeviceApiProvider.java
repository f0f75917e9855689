package com.sylavio.android.suzy.api;

import b.a.b_2;
import javax.a.a_2;

/**
 * Each call to b() asks managerProvider for a ConnectionManager and wraps it in a new DeviceApi.
 */
public final class DeviceApiProvider implements b_2<DeviceApi> {
  private final a_2<ConnectionManager> managerProvider;

  public DeviceApiProvider(a_2<ConnectionManager> managerProvider) {
    // Checked only when assertions are enabled.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public DeviceApi b() {
    return new DeviceApi(
        managerProvider.b());
  }

  public static b_2<DeviceApi> create(a_2<ConnectionManager> managerProvider) {
    return new DeviceApiProvider(managerProvider);
  }
}
