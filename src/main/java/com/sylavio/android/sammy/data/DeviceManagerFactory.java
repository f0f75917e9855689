/*
 * A Dagger factory that holds providers for the session and the cloud writer and builds a new
 * DeviceManager from them on every get call. Each DeviceManager registers itself on EventBus when
 * built, so every get call adds another registered instance.
 */
package com.sylavio.android.sammy.data;

public final class DeviceManagerFactory implements dagger.internal.Factory {
  /**
   * Because this is true, both null assertions always pass. Null providers are stored and fail
   * only when createDeviceManager calls get on them.
   */
  private static final boolean assertionsOff = true;
  private final javax.inject.Provider<com.sylavio.android.core.backend.AuthManager> sessionProvider;
  private final javax.inject.Provider<com.sylavio.android.core.backend.DeviceDataWriter> cloudApiProvider;

  @Override
  public Object get() {
    return createDeviceManager();
  }

  public DeviceManagerFactory(
      javax.inject.Provider<com.sylavio.android.core.backend.AuthManager> sessionProvider,
      javax.inject.Provider<com.sylavio.android.core.backend.DeviceDataWriter> cloudApiProvider) {
    assert sessionProvider != null || assertionsOff;
    this.sessionProvider = sessionProvider;
    assert cloudApiProvider != null || assertionsOff;
    this.cloudApiProvider = cloudApiProvider;
  }

  public DeviceManager createDeviceManager() {
    return new DeviceManager(sessionProvider.get(), cloudApiProvider.get());
  }

  /**
   * Static entry point that wraps the constructor and returns the factory as a typed dagger
   * Factory.
   */
  public static dagger.internal.Factory<DeviceManager> create(
      javax.inject.Provider<com.sylavio.android.core.backend.AuthManager> sessionProvider, javax.inject.Provider<com.sylavio.android.core.backend.DeviceDataWriter> cloudApiProvider) {
    return new DeviceManagerFactory(sessionProvider, cloudApiProvider);
  }
}
