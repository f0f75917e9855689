/*
 * Supplies a settings presenter on demand. Each get() reads the current value from all three
 * providers and passes them to the module's providePresenter, rejecting a null result. The factory
 * itself caches nothing; the component wraps it in DoubleCheck so that only one presenter is
 * built.
 */
package com.sylavio.android.sammy.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;
import rx.Scheduler;

public final class SammySettingsModule_ProvidePresenterFactory implements Factory<SammySettingsPresenter> {
  private final SammySettingsModule module;
  private final Provider<DeviceManager> deviceProvider;
  private final Provider<EventTracker> settingsProvider;
  private final Provider<Scheduler> schedulerProvider;

  public SammySettingsModule_ProvidePresenterFactory(SammySettingsModule module, Provider<DeviceManager> deviceProvider, Provider<EventTracker> settingsProvider, Provider<Scheduler> schedulerProvider) {  
    // These asserts run only when assertions are enabled; without them, a null provider surfaces
    // only on the first get().
    assert module != null;
    this.module = module;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SammySettingsPresenter get() {  
    // The arguments are evaluated left to right, so the device manager is fetched first and the
    // scheduler last; a null from providePresenter becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePresenter(deviceProvider.get(), settingsProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SammySettingsPresenter> create(SammySettingsModule module, Provider<DeviceManager> deviceProvider, Provider<EventTracker> settingsProvider, Provider<Scheduler> schedulerProvider) {  
    return new SammySettingsModule_ProvidePresenterFactory(module, deviceProvider, settingsProvider, schedulerProvider);
  }
}
