/*
 * Wires the settings screen together. A Builder collects a SettingsModule and an AppComponent, and
 * the component turns them into providers that feed a SettingsPresenter into each
 * SuzySettingsActivity passed to inject. The SuzyManager, Scheduler and FirmwareCompatibility are
 * read from the AppComponent on each provider call. The presenter is built by SettingsModule
 * through SettingsPresenterFactory and wrapped in DoubleCheck, so one component instance gives
 * every injected activity the same presenter. Both setters must be called before build.
 */
package com.sylavio.android.suzy.feature.settings;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<SuzyManager> deviceProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<FirmwareCompatibility> firmwareProvider;

  private Provider<SettingsPresenter> presenterProvider;

  private MembersInjector<SuzySettingsActivity> suzySettingsActivityMembersInjector;

  private DaggerSettingsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each provider keeps the AppComponent and reads from it only when get is called, so nothing
    // is fetched while the component is being built.
    this.deviceProvider = new DeviceProvider(builder.coreComponent);
    this.schedulerProvider = new SchedulerProvider(builder.coreComponent);
    this.firmwareProvider = new FirmwareProvider(builder.coreComponent);
    // DoubleCheck memoizes the factory: the first get runs providePresenter, and every later get
    // returns that same instance for the life of this component.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            SettingsPresenterFactory.create(
                builder.settingsModule,
                deviceProvider,
                schedulerProvider,
                firmwareProvider));
    // The injector takes the cached presenter provider, so it must be created after
    // presenterProvider is assigned.
    this.suzySettingsActivityMembersInjector =
        SuzySettingsActivityInjector.create(presenterProvider);
  }

  @Override
  public void inject(SuzySettingsActivity activity) {
    suzySettingsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SettingsModule settingsModule;

    private AppComponent coreComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException, naming the type, when either setter was skipped; the setters
     * themselves already reject null through checkNotNull.
     */
    public SettingsComponent build() {
      if (settingsModule == null) {
        throw new IllegalStateException(SettingsModule.class.getCanonicalName() + " must be set");
      }
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder coreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }

  private static class DeviceProvider implements Provider<SuzyManager> {
    private final AppComponent coreComponent;

    DeviceProvider(AppComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public SuzyManager get() {
      // Takes the SuzyManager from the AppComponent's getFirmwareState method and throws
      // NullPointerException if that returns null.
      return Preconditions.checkNotNull(coreComponent.getFirmwareState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent coreComponent;

    SchedulerProvider(AppComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Scheduler get() {
      // Takes the Scheduler from getImageLoader; a null result throws here rather than reaching
      // the presenter.
      return Preconditions.checkNotNull(coreComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirmwareProvider implements Provider<FirmwareCompatibility> {
    private final AppComponent coreComponent;

    FirmwareProvider(AppComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FirmwareCompatibility get() {
      // Takes the FirmwareCompatibility from getFirmwareServer, with the same null check.
      return Preconditions.checkNotNull(coreComponent.getFirmwareServer(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
