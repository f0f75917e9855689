/*
 * Builds the object graph for the home screen from an AppComponent and injects a HomePresenter
 * into HomeActivity. Builder.build requires the AppComponent and then runs initialize. initialize
 * wraps four AppComponent getters in small Provider classes, feeds them to HomePresenter_Factory,
 * caches that factory with DoubleCheck and hands it to HomeActivity_MembersInjector. injectMembers
 * only delegates to that injector, so all activities injected through one component share one
 * presenter.
 */
package com.sylavio.android.core.feature.home;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class HomeComponent implements HomeActivityInjector {
  private MembersInjector<HomeActivity> injector;

  private HomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers must be assigned before the presenter factory is created, because the factory
   * keeps the references passed to it here.
   */
  private void initialize(final Builder builder) {
    this.cacheProvider = new CacheProvider(builder.appComponent);
    this.sammyRepositoryProvider = new SammyRepositoryProvider(builder.appComponent);
    this.suzyRepositoryProvider = new SuzyRepositoryProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    // DoubleCheck makes the first get() build the presenter and later calls return that same
    // instance. The no-op members injector leaves the new presenter as its constructor made it.
    this.presenterProvider = DoubleCheck.provider(HomePresenter_Factory.create(MembersInjectors.noOp(),
                    cacheProvider, sammyRepositoryProvider, suzyRepositoryProvider, schedulerProvider));
        this.injector = HomeActivity_MembersInjector.create(presenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity activity) {
    injector.injectMembers(activity);
  }

    /**
     * Supplies the AuthManager handed to HomePresenter as its first argument.
     */
    private Provider<AuthManager> cacheProvider;

    /**
     * Supplies the DeviceManager whose device lists and update streams the presenter reads.
     */
    private Provider<DeviceManager> sammyRepositoryProvider;

    private Provider<SuzyManager> suzyRepositoryProvider;

    private Provider<Scheduler> schedulerProvider;

    /**
     * Scoped provider shared by every HomeActivity that this component injects.
     */
    private Provider<HomePresenter> presenterProvider;

  /**
   * Reads appComponent.getPreferences() on each get() and passes its AuthManager through
   * Preconditions.checkNotNull, so a null result throws NullPointerException instead of being
   * injected.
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
   * Returns appComponent.getSammyManager() as the DeviceManager, with the same null check.
   */
  private static class SammyRepositoryProvider implements Provider<DeviceManager> {
    private final AppComponent appComponent;

      SammyRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DeviceManager get() {
          return Preconditions.checkNotNull(appComponent.getSammyManager(), "Cannot return null from a non-@Nullable component method");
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
   * Returns appComponent.getImageLoader() as the Scheduler that HomePresenter observes on, with
   * the same null check.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

      SchedulerProvider(AppComponent appComponent) {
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
     * Fails with IllegalStateException if appComponent(...) was never called. Each call builds a
     * new component, and with it a separate presenter cache.
     */
    public HomeActivityInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new HomeComponent(this);
    }

    /**
     * A null argument is rejected here, so build can only fail when the setter was skipped.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
