/*
 * Dagger factory that builds a SettingsPresenter by taking one value from each of its three
 * providers and handing them to SettingsModule.providePresenter. It caches nothing itself;
 * DaggerSettingsComponent wraps it in DoubleCheck so that get runs once per component. create is a
 * static shortcut for the constructor.
 */
package com.sylavio.android.suzy.feature.settings;

import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
  private final SettingsModule settingsModule;

  private final Provider<SuzyManager> deviceProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<FirmwareCompatibility> firmwareProvider;

  public SettingsPresenterFactory(
      SettingsModule settingsModule,
      Provider<SuzyManager> deviceProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<FirmwareCompatibility> firmwareProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // argument shows up later, at get.
    assert settingsModule != null;
    this.settingsModule = settingsModule;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert firmwareProvider != null;
    this.firmwareProvider = firmwareProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Each call asks every provider again, and throws NullPointerException with this message if
    // the module returns null.
    return Preconditions.checkNotNull(settingsModule.providePresenter(
            deviceProvider.get(), schedulerProvider.get(), firmwareProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsPresenter> create(
      SettingsModule settingsModule,
      Provider<SuzyManager> deviceProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<FirmwareCompatibility> firmwareProvider) {
    return new SettingsPresenterFactory(
        settingsModule, deviceProvider, schedulerProvider, firmwareProvider);
  }
}
