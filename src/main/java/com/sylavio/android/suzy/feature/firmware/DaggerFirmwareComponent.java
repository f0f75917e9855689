/*
 * Assembles the objects a FirmwareActivity needs and injects its presenter. The Builder collects a
 * FirmwareModule and an AppComponent, and build rejects either one if it is missing. The private
 * constructor then calls initialize once. initialize wraps five AppComponent getters in small
 * Provider adapters and feeds them, with the module, into the presenter factory. That factory sits
 * behind DoubleCheck, so one component hands out a single presenter. inject passes the activity to
 * a members injector that reads that cached provider.
 */
package com.sylavio.android.suzy.feature.firmware;

import android.content.Context;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFirmwareComponent implements FirmwareComponent {
  /**
   * Fixed to true in the static block, which makes the constructor's null guard do nothing; the
   * only caller, Builder.build, passes itself.
   */
  private static final boolean assertionsOff;

  private MembersInjector<FirmwareActivity> activityMembersInjector;

  private Provider<FirmwarePresenter> presenterProvider;

  private Provider<Context> contextProvider;

  private Provider<FirmwareManager> firmwareManagerProvider;

  private Provider<SuzyManager> suzyDeviceProvider;

  /**
   * Supplies the SuzyTracker that becomes the presenter's comparator argument, read from
   * AppComponent.getSuzyComponent().
   */
  private Provider<SuzyTracker> comparatorProvider;

  /**
   * Supplies the rx.Scheduler value returned by AppComponent.getImageLoader().
   */
  private Provider<rx.Scheduler> schedulerProvider;

  static {
    assertionsOff = true;
  }

  private DaggerFirmwareComponent(Builder builder) {
    if (!assertionsOff && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The five adapters must exist before the presenter factory below, because create captures
    // these provider references as they stand at that moment; none of them calls AppComponent
    // until get runs.
    this.contextProvider =
        new ContextProvider(builder.coreComponent);

    this.firmwareManagerProvider =
        new FirmwareManagerProvider(builder.coreComponent);

    this.suzyDeviceProvider =
        new SuzyDeviceProvider(builder.coreComponent);

    this.comparatorProvider =
        new VersionComparatorProvider(builder.coreComponent);

    this.schedulerProvider =
        new SchedulerProvider(builder.coreComponent);

    // DoubleCheck caches the first presenter the factory builds, so repeated inject calls on this
    // component share one FirmwarePresenter instead of building a new one each time.
    this.presenterProvider =
            dagger.internal.DoubleCheck.provider(
                FirmwareModule_ProvidePresenterFactory.create(builder.firmwareModule,
                        contextProvider,
                        firmwareManagerProvider,
                        suzyDeviceProvider,
                        comparatorProvider,
                        schedulerProvider));

    // Built after presenterProvider is assigned, since it keeps that provider to fill
    // FirmwareActivity.presenter.
    this.activityMembersInjector = FirmwareActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(FirmwareActivity activity) {
    activityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private FirmwareModule firmwareModule;

    private AppComponent coreComponent;

    private Builder() {}

    /**
     * Both collaborators are mandatory; a missing one fails here with an IllegalStateException
     * naming the absent type, before any provider is created.
     */
    public FirmwareComponent build() {
      if (firmwareModule == null) {
        throw new IllegalStateException(FirmwareModule.class.getCanonicalName() + " must be set");
      }
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFirmwareComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects null at set time, so build only has to catch a setter
     * that was never called.
     */
    public Builder setFirmwareModule(FirmwareModule firmwareModule) {
      this.firmwareModule = Preconditions.checkNotNull(firmwareModule);
      return this;
    }

    public Builder setCoreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }

  /**
   * Each adapter below holds the AppComponent and turns one of its getters into a Provider,
   * calling the getter on every get and throwing NullPointerException if it returns null; this one
   * returns getContext().
   */
  private static class ContextProvider implements Provider {
    private final AppComponent delegate;

    @Override
    public Object get() {
      return provideContext();
    }

    ContextProvider(AppComponent delegate) {
      this.delegate = delegate;
    }

    public Context provideContext() {
      Context context = delegate.getContext();
      if (context == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return context;
    }
  }

  private static class FirmwareManagerProvider implements Provider {
    private final AppComponent delegate;

    @Override
    public Object get() {
      return provideFirmwareManager();
    }

    FirmwareManagerProvider(AppComponent delegate) {
      this.delegate = delegate;
    }

    public FirmwareManager provideFirmwareManager() {
      FirmwareManager firmwareManager = delegate.getFirmwareUpdater();
      if (firmwareManager == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return firmwareManager;
    }
  }

  private static class SuzyDeviceProvider implements Provider {
    private final AppComponent delegate;

    @Override
    public Object get() {
      return provideSuzyDevice();
    }

    SuzyDeviceProvider(AppComponent delegate) {
      this.delegate = delegate;
    }

    public SuzyManager provideSuzyDevice() {
      SuzyManager suzyManager = delegate.getFirmwareState();
      if (suzyManager == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return suzyManager;
    }
  }

  private static class VersionComparatorProvider implements Provider {
    private final AppComponent delegate;

    @Override
    public Object get() {
      return provideComparator();
    }

    VersionComparatorProvider(AppComponent delegate) {
      this.delegate = delegate;
    }

    public SuzyTracker provideComparator() {
      SuzyTracker suzyTracker = delegate.getSuzyComponent();
      if (suzyTracker == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return suzyTracker;
    }
  }

  private static class SchedulerProvider implements Provider {
    private final AppComponent delegate;

    @Override
    public Object get() {
      return provideScheduler();
    }

    SchedulerProvider(AppComponent delegate) {
      this.delegate = delegate;
    }

    public rx.Scheduler provideScheduler() {
      rx.Scheduler scheduler = delegate.getImageLoader();
      if (scheduler == null) {
        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
      }
      return scheduler;
    }
  }
}
