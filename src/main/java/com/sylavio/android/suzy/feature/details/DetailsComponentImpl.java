package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.battery.BatteryOptimizationChecker;
import com.sylavio.android.core.crypto.ProviderFactory;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import i.h_2;

/**
 * Wires the details feature. Each dependency comes from appComponent through a small provider
 * class, and the three presenters come from detailsModule factories.
 */
public final class DetailsComponentImpl implements DetailsComponent {
  private javax.a.a_2<SuzyManager> suzyManagerProvider;

  private javax.a.a_2<SuzyCommands> suzyCommandsProvider;

  private javax.a.a_2<FirmwareManager> firmwareManagerProvider;

  private javax.a.a_2<FirmwareCompatibility> firmwareCompatibilityProvider;

  private javax.a.a_2<VersionChecker> versionCheckerProvider;

  private javax.a.a_2<RtpAudio> rtpAudioProvider;

  private javax.a.a_2<BatteryOptimizationChecker> stateStoreProvider;

  private javax.a.a_2<SuzyTracker> analyticsProvider;

  private javax.a.a_2<h_2> ioSchedulerProvider;

  private javax.a.a_2<h_2> mainSchedulerProvider;

  private javax.a.a_2<SuzyDetailsPresenter> suzyDetailsPresenterProvider;

  private b.a_2<SuzyDetailsActivity> suzyDetailsActivityMembersInjector;

  private javax.a.a_2<SuzyConnectionManager> soothingRepositoryProvider;

  private javax.a.a_2<AudioMonitorPresenter> audioMonitorPresenterProvider;

  private b.a_2<AudioMonitorActivity> audioMonitorActivityMembersInjector;

  private javax.a.a_2<SleepCyclePresenter> sleepCyclePresenterProvider;

  private b.a_2<SleepCycleActivity> sleepCycleActivityMembersInjector;

  private DetailsComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned before the factories that take them. Moving a factory above its
   * providers would pass null fields.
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
    // Both scheduler providers share one type, so swapping them here would still compile. Keep
    // ioScheduler before mainScheduler, as in the presenter constructor.
    this.suzyDetailsPresenterProvider =
        b.a.a_2.a(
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
    // The details activity receives its presenter from suzyDetailsPresenterProvider.
    this.suzyDetailsActivityMembersInjector =
        SuzyDetailsActivityMembersInjector.create(suzyDetailsPresenterProvider);
    // The SuzyConnectionManager used only by the audio monitor presenter.
    this.soothingRepositoryProvider =
        new SoothingRepositoryProvider(builder.appComponent);
    this.audioMonitorPresenterProvider =
        b.a.a_2.a(
            DetailsModuleProvideSessionFactory.create(
                builder.detailsModule, 
                suzyManagerProvider, 
                soothingRepositoryProvider, 
                rtpAudioProvider, 
                mainSchedulerProvider));
    this.audioMonitorActivityMembersInjector =
        AudioMonitorActivity_MembersInjector.create(audioMonitorPresenterProvider);
    // The sleep-cycle presenter needs only SuzyManager.
    this.sleepCyclePresenterProvider =
        b.a.a_2.a(
            DetailsModuleProvideControllerFactory.create(
                builder.detailsModule, 
                suzyManagerProvider));
    this.sleepCycleActivityMembersInjector =
        SleepCycleActivity_MembersInjector.create(sleepCyclePresenterProvider);
  }

  @Override
  public void inject(SuzyDetailsActivity cyberDetailsActivity) {
    suzyDetailsActivityMembersInjector.a(cyberDetailsActivity);
  }

  @Override
  public void inject(AudioMonitorActivity activity) {
    audioMonitorActivityMembersInjector.a(activity);
  }

  @Override
  public void inject(SleepCycleActivity activity) {
    sleepCycleActivityMembersInjector.a(activity);
  }

  public static final class Builder {
    private DetailsModule detailsModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both modules are required, and the exception names the one that is missing.
     */
    public DetailsComponent build() {
      if (detailsModule == null) {
        throw new IllegalStateException(DetailsModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DetailsComponentImpl(this);
    }

    public Builder detailsModule(DetailsModule detailsModule) {
      this.detailsModule = b.a.d_2.a(detailsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = b.a.d_2.a(appComponent);
      return this;
    }
  }

  /**
   * Each provider below returns the type declared by its b() and reads it from appComponent on
   * every call. Its class name does not tell which type that is.
   */
  private static class NetworkMonitorProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    NetworkMonitorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * SuzyManager comes from getFirmwareState().
     */
    @Override
    public SuzyManager b() {
      return b.a.d_2.a(
                  appComponent.getFirmwareState(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SuzyRepositoryProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    SuzyRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyCommands b() {
      return b.a.d_2.a(
                  appComponent.getSuzyConfig(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FirmwareCheckerProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    FirmwareCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * FirmwareManager comes from getFirmwareUpdater().
     */
    @Override
    public FirmwareManager b() {
      return b.a.d_2.a(
                  appComponent.getFirmwareUpdater(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StateCheckerProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    StateCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * FirmwareCompatibility comes from getFirmwareServer().
     */
    @Override
    public FirmwareCompatibility b() {
      return b.a.d_2.a(
                  appComponent.getFirmwareServer(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VersionCheckerProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    VersionCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VersionChecker b() {
      return b.a.d_2.a(
                  appComponent.getFeatureComponent(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RtpAudioProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    RtpAudioProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RtpAudio b() {
      return b.a.d_2.a(
                  appComponent.getRtpAudio(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StateStoreProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    StateStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * BatteryOptimizationChecker comes from getRtpAudioSettings().
     */
    @Override
    public BatteryOptimizationChecker b() {
      return b.a.d_2.a(
                  appComponent.getRtpAudioSettings(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyTracker b() {
      return b.a.d_2.a(
                  appComponent.getSuzyComponent(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class IoSchedulerProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The I/O scheduler comes from getBitmapLoader().
     */
    @Override
    public h_2 b() {
      return b.a.d_2.a(
                  appComponent.getBitmapLoader(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MainSchedulerProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The main scheduler comes from getImageLoader().
     */
    @Override
    public h_2 b() {
      return b.a.d_2.a(
                  appComponent.getImageLoader(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SoothingRepositoryProvider implements javax.a.a_2 {
    private final AppComponent appComponent;

    SoothingRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyConnectionManager b() {
      return b.a.d_2.a(
                  appComponent.getSuzyBle(), 
                  "Cannot return null from a non-@Nullable component method");
    }
  }
}
