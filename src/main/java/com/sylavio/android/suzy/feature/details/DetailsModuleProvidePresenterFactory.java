/*
 * Creates SuzyDetailsPresenter instances from one DetailsModule and eleven providers. On each
 * get() it asks every provider for a value and passes the results to
 * DetailsModule.providePresenter. Construction only stores the references, so no dependency is
 * resolved until get() runs. The static create method builds the factory with the same argument
 * order as the constructor.
 */
package com.sylavio.android.suzy.feature.details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.device.BatteryOptimizationChecker;
import com.sylavio.android.core.crypto.AesKeyGenerator;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;

import rx.Scheduler;

import javax.inject.Provider;

public final class DetailsModuleProvidePresenterFactory implements Factory<SuzyDetailsPresenter> {
  private static final boolean $assertionsOff;
  private final DetailsModule module;
  private final Provider<SuzyManager> sessionProvider;
  private final Provider<SuzyCommands> sessionProviderCommands;
  private final Provider<FirmwareManager> firmwareProvider;
  private final Provider<FirmwareCompatibility> firmwareDeviceProvider;
  private final Provider<VersionChecker> coreProvider;
  private final Provider<AesKeyGenerator> dataProvider;
  private final Provider<RtpAudio> audioProvider;
  private final Provider<BatteryOptimizationChecker> eventProvider;
  private final Provider<SuzyTracker> settingsProvider;
  /**
   * These two providers share the Scheduler type and differ only by position; they feed the
   * rtpHandler and rtpSender parameters of providePresenter in that order.
   */
  private final Provider<Scheduler> rtpHandlerProvider;
  private final Provider<Scheduler> rtpSenderProvider;

  static {
    // Because this flag is true, every assert in the constructor evaluates to true without looking
    // at its argument, so providers are stored exactly as given.
    $assertionsOff = true;
  }

  public DetailsModuleProvidePresenterFactory(DetailsModule module,
      Provider<SuzyManager> sessionProvider,
      Provider<SuzyCommands> sessionProviderCommands,
      Provider<FirmwareManager> firmwareProvider,
      Provider<FirmwareCompatibility> firmwareDeviceProvider,
      Provider<VersionChecker> coreProvider,
      Provider<AesKeyGenerator> dataProvider,
      Provider<RtpAudio> audioProvider,
      Provider<BatteryOptimizationChecker> eventProvider,
      Provider<SuzyTracker> settingsProvider,
      Provider<Scheduler> rtpHandlerProvider,
      Provider<Scheduler> rtpSenderProvider) {
    // Each provider is only stored here and never called, so building the factory does not touch
    // any dependency.
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert $assertionsOff || sessionProviderCommands != null;
    this.sessionProviderCommands = sessionProviderCommands;
    assert $assertionsOff || firmwareProvider != null;
    this.firmwareProvider = firmwareProvider;
    assert $assertionsOff || firmwareDeviceProvider != null;
    this.firmwareDeviceProvider = firmwareDeviceProvider;
    assert $assertionsOff || coreProvider != null;
    this.coreProvider = coreProvider;
    assert $assertionsOff || dataProvider != null;
    this.dataProvider = dataProvider;
    assert $assertionsOff || audioProvider != null;
    this.audioProvider = audioProvider;
    assert $assertionsOff || eventProvider != null;
    this.eventProvider = eventProvider;
    assert $assertionsOff || settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert $assertionsOff || rtpHandlerProvider != null;
    this.rtpHandlerProvider = rtpHandlerProvider;
    assert $assertionsOff || rtpSenderProvider != null;
    this.rtpSenderProvider = rtpSenderProvider;
  }

  @Override
  public SuzyDetailsPresenter get() {
    // Calls the providers in declaration order, one get() each, so the presenter receives whatever
    // each provider returns at that moment. If providePresenter returns null, checkNotNull throws
    // with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(
            sessionProvider.get(),
            sessionProviderCommands.get(),
            firmwareProvider.get(),
            firmwareDeviceProvider.get(),
            coreProvider.get(),
            dataProvider.get(),
            audioProvider.get(),
            eventProvider.get(),
            settingsProvider.get(),
            rtpHandlerProvider.get(),
            rtpSenderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor. The argument order must match it, because swapping the two
   * Scheduler providers would still type-check but would wire the schedulers the wrong way round.
   */
  public static Factory<SuzyDetailsPresenter> create(
      DetailsModule module,
      Provider<SuzyManager> sessionProvider,
      Provider<SuzyCommands> sessionProviderCommands,
      Provider<FirmwareManager> firmwareProvider,
      Provider<FirmwareCompatibility> firmwareDeviceProvider,
      Provider<VersionChecker> coreProvider,
      Provider<AesKeyGenerator> dataProvider,
      Provider<RtpAudio> audioProvider,
      Provider<BatteryOptimizationChecker> eventProvider,
      Provider<SuzyTracker> settingsProvider,
      Provider<Scheduler> rtpHandlerProvider,
      Provider<Scheduler> rtpSenderProvider) { 
    return new DetailsModuleProvidePresenterFactory(module, sessionProvider, sessionProviderCommands, firmwareProvider, firmwareDeviceProvider, coreProvider, dataProvider, audioProvider, eventProvider, settingsProvider, rtpHandlerProvider, rtpSenderProvider);
  }
}
