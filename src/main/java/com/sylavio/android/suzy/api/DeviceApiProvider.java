package com.sylavio.android.suzy.api;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each call to get() asks managerProvider for a ConnectionManager and wraps it in a new DeviceApi.
 */
public final class DeviceApiProvider implements Factory<DeviceApi> {
  private final Provider<ConnectionManager> managerProvider;

  public DeviceApiProvider(Provider<ConnectionManager> managerProvider) {
    // Checked only when assertions are enabled.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public DeviceApi get() {
    return new DeviceApi(
        managerProvider.get());
  }

  public static Factory<DeviceApi> create(Provider<ConnectionManager> managerProvider) {
    return new DeviceApiProvider(managerProvider);
  }
}
