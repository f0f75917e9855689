/*
 * Builds the details feature's objects. A Builder takes a DetailsModule and an AppComponent, build
 * checks that both are set, and the constructor runs initialize once to create every provider.
 * Leaf providers read an object from the AppComponent on each get. The three presenter providers
 * come from DetailsModule factories and are wrapped in DoubleCheck, so one component instance
 * makes at most one presenter of each kind. Each inject method passes an activity to the matching
 * MembersInjector, which sets its presenter field.
 */
package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.device.BatteryOptimizationChecker;
import com.sylavio.android.core.crypto.ProviderFactory;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import rx.Scheduler;

public final class DetailsComponentImpl implements DetailsComponent {
  private javax.inject.Provider<SuzyManager> suzyManagerProvider;

  private javax.inject.Provider<SuzyCommands> suzyCommandsProvider;

  private javax.inject.Provider<FirmwareManager> firmwareManagerProvider;

  private javax.inject.Provider<FirmwareCompatibility> firmwareCompatibilityProvider;

  private javax.inject.Provider<VersionChecker> versionCheckerProvider;

  private javax.inject.Provider<RtpAudio> rtpAudioProvider;

  /**
   * Supplies the BatteryOptimizationChecker that the details presenter takes.
   */
  private javax.inject.Provider<BatteryOptimizationChecker> stateStoreProvider;

  private javax.inject.Provider<SuzyTracker> analyticsProvider;

  /**
   * Both scheduler providers have the same type, so the position each is passed in to a factory
   * decides which presenter argument it fills.
   */
  private javax.inject.Provider<Scheduler> ioSchedulerProvider;

  private javax.inject.Provider<Scheduler> mainSchedulerProvider;

  private javax.inject.Provider<SuzyDetailsPresenter> suzyDetailsPresenterProvider;

  private dagger.MembersInjector<SuzyDetailsActivity> suzyDetailsActivityMembersInjector;

  /**
   * Supplies the SuzyConnectionManager that AudioMonitorPresenter takes.
   */
  private javax.inject.Provider<SuzyConnectionManager> soothingRepositoryProvider;

  private javax.inject.Provider<AudioMonitorPresenter> audioMonitorPresenterProvider;

  private dagger.MembersInjector<AudioMonitorActivity> audioMonitorActivityMembersInjector;

  private javax.inject.Provider<SleepCyclePresenter> sleepCyclePresenterProvider;

  private dagger.MembersInjector<SleepCycleActivity> sleepCycleActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already rejected missing inputs.
   */
  private DetailsComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked warning comes from storing the raw-typed providers below in typed Provider
   * fields. Order matters here: the factories receive each field's value at the moment they are
   * called, so a leaf provider assigned below its first use would be passed as null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.suzyManagerProvider =
        new NetworkMonitorProvider(builder.appComponent);
    this.suzyCommandsProvider =
        new SuzyRepositoryProvider(builder.appComponent);
    this.firmwareManagerProvider =
        new FirmwareCheckerProvider(builder.appComponent);
    this.firmwareCompatibilityProvider =
        new StateCheckerProvider(builder.appComponent);
    this.versionCheckerProvider =
        new VersionCheckerProvider(builder.appComponent);
    this.rtpAudioProvider =
        new RtpAudioProvider(builder.appComponent);
    this.stateStoreProvider =
        new StateStoreProvider(builder.appComponent);
    this.analyticsProvider =
        new AnalyticsProvider(builder.appComponent);
    this.ioSchedulerProvider =
        new IoSchedulerProvider(builder.appComponent);
    this.mainSchedulerProvider =
        new MainSchedulerProvider(builder.appComponent);
    // DoubleCheck.provider makes the first get create the presenter and every later get return
    // that same one. The arguments follow SuzyDetailsPresenter's constructor order after its MAC
    // address, with ProviderFactory.create() in the AesKeyGenerator slot and ioScheduler before
    // mainScheduler.
    this.suzyDetailsPresenterProvider =
        dagger.internal.DoubleCheck.provider(
            DetailsModuleProvidePresenterFactory.create(
                builder.detailsModule, 
                suzyManagerProvider, 
                suzyCommandsProvider, 
                firmwareManagerProvider, 
                firmwareCompatibilityProvider, 
                versionCheckerProvider, 
                ProviderFactory.create(), 
                rtpAudioProvider, 
                stateStoreProvider, 
                analyticsProvider, 
                ioSchedulerProvider, 
                mainSchedulerProvider));
    this.suzyDetailsActivityMembersInjector =
        SuzyDetailsActivityMembersInjector.create(suzyDetailsPresenterProvider);
    this.soothingRepositoryProvider =
        new SoothingRepositoryProvider(builder.appComponent);
    // The arguments match AudioMonitorPresenter's constructor after its MAC address: SuzyManager,
    // the SuzyConnectionManager, RtpAudio, then the main scheduler.
    this.audioMonitorPresenterProvider =
        dagger.internal.DoubleCheck.provider(
            DetailsModuleProvideSessionFactory.create(
                builder.detailsModule, 
                suzyManagerProvider, 
                soothingRepositoryProvider, 
                rtpAudioProvider, 
                mainSchedulerProvider));
    this.audioMonitorActivityMembersInjector =
        AudioMonitorActivity_MembersInjector.create(audioMonitorPresenterProvider);
    // The sleep-cycle presenter needs only SuzyManager besides the module.
    this.sleepCyclePresenterProvider =
        dagger.internal.DoubleCheck.provider(
            DetailsModuleProvideControllerFactory.create(
                builder.detailsModule, 
                suzyManagerProvider));
    this.sleepCycleActivityMembersInjector =
        SleepCycleActivity_MembersInjector.create(sleepCyclePresenterProvider);
  }

  @Override
  public void inject(SuzyDetailsActivity cyberDetailsActivity) {
    // A null activity makes injectMembers throw NullPointerException.
    suzyDetailsActivityMembersInjector.injectMembers(cyberDetailsActivity);
  }

  @Override
  public void inject(AudioMonitorActivity activity) {
    audioMonitorActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SleepCycleActivity activity) {
    sleepCycleActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once through checkNotNull, and
   * build rejects a missing input with an IllegalStateException naming its class.
   */
  public static final class Builder {
    private DetailsModule detailsModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public DetailsComponent build() {
      if (detailsModule == null) {
        throw new IllegalStateException(DetailsModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // initialize copies the builder's values into the providers during construction, so setters
      // called on the builder afterwards do not change this component.
      return new DetailsComponentImpl(this);
    }

    public Builder detailsModule(DetailsModule detailsModule) {
      this.detailsModule = dagger.internal.Preconditions.checkNotNull(detailsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each provider below returns the type declared by its get() and reads it from appComponent on
   * every call. Its class name does not tell which type that is.
   */
  private static class NetworkMonitorProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    NetworkMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyManager get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getFirmwareState(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyRepositoryProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    SuzyRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyCommands get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getSuzyConfig(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirmwareCheckerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    FirmwareCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirmwareManager get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getFirmwareUpdater(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StateCheckerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    StateCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirmwareCompatibility get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getFirmwareServer(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VersionCheckerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    VersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VersionChecker get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getFeatureComponent(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RtpAudioProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    RtpAudioProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RtpAudio get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getRtpAudio(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StateStoreProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    StateStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BatteryOptimizationChecker get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getRtpAudioSettings(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyTracker get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getSuzyComponent(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class IoSchedulerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getBitmapLoader(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MainSchedulerProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getImageLoader(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SoothingRepositoryProvider implements javax.inject.Provider {
    private final AppComponent appComponent;

    SoothingRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyConnectionManager get() {
      return dagger.internal.Preconditions.checkNotNull(
                  appComponent.getSuzyBle(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }
}
