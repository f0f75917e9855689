/*
 * Factory that builds a FirmwarePresenter by reading each of its five providers and handing the
 * values to FirmwareModule.providePresenter. create and the constructor only store the module and
 * providers, and nothing is fetched until get. Each get pulls fresh values and builds a new
 * presenter, so a single shared instance comes from the DoubleCheck wrapper that
 * DaggerFirmwareComponent puts around this factory.
 */
package com.sylavio.android.suzy.feature.firmware;

import android.content.Context;

import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirmwareModule_ProvidePresenterFactory implements Factory<FirmwarePresenter> {
  /**
   * Fixed to true in the static block, which makes every null guard in the constructor inactive;
   * null arguments are stored as given and surface only when get runs.
   */
  private static final boolean assertionsOff;

  private final FirmwareModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FirmwareManager> firmwareManagerProvider;

  private final Provider<SuzyManager> suzyDeviceProvider;

  private final Provider<SuzyTracker> comparatorProvider;

  private final Provider<rx.Scheduler> schedulerProvider;

  static {
    assertionsOff = true;
  }

  public FirmwareModule_ProvidePresenterFactory(
          FirmwareModule module,
          Provider<Context> contextProvider,
          Provider<FirmwareManager> firmwareManagerProvider,
          Provider<SuzyManager> suzyDeviceProvider,
          Provider<SuzyTracker> comparatorProvider,
          Provider<rx.Scheduler> schedulerProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!assertionsOff && firmwareManagerProvider == null) {
      throw new AssertionError();
    }
    this.firmwareManagerProvider = firmwareManagerProvider;
    if (!assertionsOff && suzyDeviceProvider == null) {
      throw new AssertionError();
    }
    this.suzyDeviceProvider = suzyDeviceProvider;
    if (!assertionsOff && comparatorProvider == null) {
      throw new AssertionError();
    }
    this.comparatorProvider = comparatorProvider;
    if (!assertionsOff && schedulerProvider == null) {
      throw new AssertionError();
    }
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FirmwarePresenter get() {
    return providePresenter();
  }

  public static Factory<FirmwarePresenter> create(
          FirmwareModule module,
          Provider<Context> contextProvider,
          Provider<FirmwareManager> firmwareManagerProvider,
          Provider<SuzyManager> suzyDeviceProvider,
          Provider<SuzyTracker> comparatorProvider,
          Provider<rx.Scheduler> schedulerProvider) {
    return new FirmwareModule_ProvidePresenterFactory(
        module,
        contextProvider,
        firmwareManagerProvider,
        suzyDeviceProvider,
        comparatorProvider,
        schedulerProvider);
  }

  /**
   * Argument order must match providePresenter's parameters: context, manager, SuzyManager,
   * SuzyTracker, then the rx.Scheduler value.
   */
  public FirmwarePresenter providePresenter() {
    // Providers are read left to right, so context is fetched first and the scheduler last; a
    // provider that throws stops construction before the module is called.
    FirmwarePresenter provided = module.providePresenter(
        contextProvider.get(),
        firmwareManagerProvider.get(),
        suzyDeviceProvider.get(),
        comparatorProvider.get(),
        schedulerProvider.get());
    // A null presenter from the module is rejected here instead of being cached and injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
