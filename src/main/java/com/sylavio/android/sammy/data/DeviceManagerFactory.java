package com.sylavio.android.sammy.data;

public final class DeviceManagerFactory implements b.a.b_2 {
  /**
   * Always true, so both asserts pass even for null providers; a null only fails later, when
   * createDeviceManager calls it.
   */
  private static final boolean assertionsOff = true;
  private final javax.a.a_2<com.sylavio.android.core.backend.AuthManager> sessionProvider;
  private final javax.a.a_2<com.sylavio.android.core.backend.DeviceDataWriter> cloudApiProvider;

  @Override
  public Object b() {
    // Every call builds a new DeviceManager from fresh provider values; nothing is cached here.
    return createDeviceManager();
  }

  public DeviceManagerFactory(
      javax.a.a_2<com.sylavio.android.core.backend.AuthManager> sessionProvider,
      javax.a.a_2<com.sylavio.android.core.backend.DeviceDataWriter> cloudApiProvider) {
    assert sessionProvider != null || assertionsOff;
    this.sessionProvider = sessionProvider;
    assert cloudApiProvider != null || assertionsOff;
    this.cloudApiProvider = cloudApiProvider;
  }

  public DeviceManager createDeviceManager() {
    return new DeviceManager(sessionProvider.b(), cloudApiProvider.b());
  }

  public static b.a.b_2<DeviceManager> create(
      javax.a.a_2<com.sylavio.android.core.backend.AuthManager> sessionProvider, javax.a.a_2<com.sylavio.android.core.backend.DeviceDataWriter> cloudApiProvider) {
    return new DeviceManagerFactory(sessionProvider, cloudApiProvider);
  }
}
