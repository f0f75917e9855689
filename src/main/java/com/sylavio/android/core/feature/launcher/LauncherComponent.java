/*
 * Builds the launcher's object graph from an AppComponent and injects a LauncherPresenter into
 * LauncherActivity. initialize wraps four AppComponent getters in Provider classes, passes them to
 * LauncherPresenter_Factory, caches the factory with DoubleCheck and gives it to
 * LauncherActivity_MembersInjector. Builder.build requires the AppComponent to have been set.
 */
package com.sylavio.android.core.feature.launcher;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class LauncherComponent implements LauncherActivityInjector {
  private MembersInjector<LauncherActivity> injector;

  private LauncherComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.cacheProvider = new CacheProvider(builder.appComponent);
    this.suzyRepositoryProvider = new SuzyRepositoryProvider(builder.appComponent);
    // The field schedulerProvider holds SchedulerProvider2, which reads getImageLoader(), and
    // schedulerProvider2 holds SchedulerProvider, which reads getPicassoLoader(). In the factory's
    // argument order, the presenter therefore observes on the getImageLoader() scheduler and times
    // out on the getPicassoLoader() scheduler.
    this.schedulerProvider = new SchedulerProvider2(builder.appComponent);
    this.schedulerProvider2 = new SchedulerProvider(builder.appComponent);
    // DoubleCheck builds the presenter on the first get() and reuses it afterwards. The no-op
    // injector leaves it untouched.
    this.presenterProvider = DoubleCheck.provider(LauncherPresenter_Factory.create(MembersInjectors.noOp(),
                    cacheProvider, suzyRepositoryProvider, schedulerProvider, schedulerProvider2));
    this.injector = LauncherActivity_MembersInjector.newInstance(presenterProvider);
  }

  @Override
  public void injectMembers(LauncherActivity activity) {
    injector.injectMembers(activity);
  }

    private Provider<AuthManager> cacheProvider;

    private Provider<SuzyManager> suzyRepositoryProvider;

    /**
     * Passed to the factory as the presenter's observe scheduler.
     */
    private Provider<Scheduler> schedulerProvider;

    /**
     * Passed to the factory as the presenter's timeout scheduler.
     */
    private Provider<Scheduler> schedulerProvider2;

    private Provider<LauncherPresenter> presenterProvider;

  /**
   * Returns appComponent.getPreferences() as the AuthManager. Preconditions.checkNotNull throws
   * NullPointerException on a null result.
   */
  private static class CacheProvider implements Provider<AuthManager> {
    private final AppComponent appComponent;

      CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthManager get() {
          return Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns appComponent.getFirmwareState() as the SuzyManager, with the same null check.
   */
  private static class SuzyRepositoryProvider implements Provider<SuzyManager> {
    private final AppComponent appComponent;

      SuzyRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SuzyManager get() {
          return Preconditions.checkNotNull(appComponent.getFirmwareState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns appComponent.getPicassoLoader() as a Scheduler, with the same null check.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

      SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
          return Preconditions.checkNotNull(appComponent.getPicassoLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns appComponent.getImageLoader() as a Scheduler, with the same null check.
   */
  private static class SchedulerProvider2 implements Provider<Scheduler> {
    private final AppComponent appComponent;

      SchedulerProvider2(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
          return Preconditions.checkNotNull(appComponent.getImageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when appComponent(...) was not called. Each build makes a new
     * component and a new presenter cache.
     */
    public LauncherActivityInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LauncherComponent(this);
    }

    /**
     * Null is rejected here with NullPointerException.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
