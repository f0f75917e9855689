/*
 * Supplies AudioMonitorPresenter instances on demand. It stores a DetailsModule and four
 * providers, and each get() resolves all four and passes them to DetailsModule.provideSession. No
 * provider is called until get() runs.
 */
package com.sylavio.android.suzy.feature.details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import rx.Scheduler;

import javax.inject.Provider;

public final class DetailsModuleProvideSessionFactory implements Factory<AudioMonitorPresenter> {
  private static final boolean $assertionsOff;
  private final DetailsModule module;
  private final Provider<SuzyManager> connectionProvider;
  private final Provider<SuzyConnectionManager> deviceProvider;
  private final Provider<RtpAudio> audioProvider;
  /**
   * Only one Scheduler is used here. It maps to the rtpHandler parameter of provideSession, and no
   * sender scheduler is involved.
   */
  private final Provider<Scheduler> rtpHandlerProvider;

  static {
    // With this flag true, the asserts in the constructor never evaluate their null checks.
    $assertionsOff = true;
  }

  public DetailsModuleProvideSessionFactory(DetailsModule module,
      Provider<SuzyManager> connectionProvider,
      Provider<SuzyConnectionManager> deviceProvider,
      Provider<RtpAudio> audioProvider,
      Provider<Scheduler> rtpHandlerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert $assertionsOff || deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert $assertionsOff || audioProvider != null;
    this.audioProvider = audioProvider;
    assert $assertionsOff || rtpHandlerProvider != null;
    this.rtpHandlerProvider = rtpHandlerProvider;
  }

  @Override
  public AudioMonitorPresenter get() {
    // Arguments are resolved left to right on every call, so repeated get() calls ask each
    // provider again. A null from provideSession throws with the message below.
    return Preconditions.checkNotNull(
        module.provideSession(
            connectionProvider.get(),
            deviceProvider.get(),
            audioProvider.get(),
            rtpHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Delegates to the constructor with the arguments in the same order.
   */
  public static Factory<AudioMonitorPresenter> create(
      DetailsModule module,
      Provider<SuzyManager> connectionProvider,
      Provider<SuzyConnectionManager> deviceProvider,
      Provider<RtpAudio> audioProvider,
      Provider<Scheduler> rtpHandlerProvider) { 
    return new DetailsModuleProvideSessionFactory(module, connectionProvider, deviceProvider, audioProvider, rtpHandlerProvider);
  }
}
