/*
 * Dagger members injector that fills five fields of a SammyScreamerService from five providers.
 * The constructor or create captures the providers once. injectMembers can then be called for each
 * service instance, and it asks every provider for a value at that moment. The injector keeps no
 * other state, so one instance can serve many services.
 */
package com.sylavio.android.sammy.ble;

import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.sammy.data.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SammyScreamerServiceMembersInjector implements
    MembersInjector<SammyScreamerService> {
  private final Provider<AuthManager> authProvider;

  private final Provider<DeviceDataWriter> dataWriterProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<EventTracker> analyticsProvider;

  private final Provider<ForegroundTracker> foregroundProvider;

  public SammyScreamerServiceMembersInjector(
      Provider<AuthManager> authProvider,
      Provider<DeviceDataWriter> dataWriterProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<EventTracker> analyticsProvider,
      Provider<ForegroundTracker> foregroundProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored silently and fails at its first get() in injectMembers.
    assert authProvider != null;
    this.authProvider = authProvider;
    assert dataWriterProvider != null;
    this.dataWriterProvider = dataWriterProvider;
    assert deviceManagerProvider != null;
    this.deviceManagerProvider = deviceManagerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert foregroundProvider != null;
    this.foregroundProvider = foregroundProvider;
  }

  public static MembersInjector<SammyScreamerService> create(
      Provider<AuthManager> authProvider,
      Provider<DeviceDataWriter> dataWriterProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<EventTracker> analyticsProvider,
      Provider<ForegroundTracker> foregroundProvider) {
    return new SammyScreamerServiceMembersInjector(authProvider, dataWriterProvider, deviceManagerProvider, analyticsProvider, foregroundProvider);
  }

  /**
   * Each call invokes get() on every provider, so whether services end up sharing the same objects
   * depends on how each provider is scoped, not on this class. The pairing of provider to field is
   * fixed by these assignments: for example, the AuthManager provider fills deviceSettings and the
   * ForegroundTracker provider fills armingSettings.
   */
  @Override
  public void injectMembers(SammyScreamerService instance) {
    // Rejects null before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.deviceSettings = authProvider.get();
    instance.bleController = dataWriterProvider.get();
    instance.motionRepository = deviceManagerProvider.get();
    instance.analyticsTracker = analyticsProvider.get();
    instance.armingSettings = foregroundProvider.get();
  }
}
