/*
 * Dagger Factory that builds a HomePresenter from four providers plus a members injector.
 * HomeComponent wraps it in DoubleCheck, so get() normally runs once per component.
 */
package com.sylavio.android.core.feature.home;

import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Holds one provider for each HomePresenter constructor argument, in constructor order.
 */
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> presenterMembersInjector;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<SuzyManager> suzyManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> presenterMembersInjector,
      Provider<AuthManager> authManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<SuzyManager> suzyManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    // Java assertions only run when enabled on the JVM, so a null provider may otherwise pass here
    // and fail later in get().
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert deviceManagerProvider != null;
    this.deviceManagerProvider = deviceManagerProvider;
    assert suzyManagerProvider != null;
    this.suzyManagerProvider = suzyManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call reads all four providers, in constructor order, and creates a new presenter. It then
   * runs the members injector on it, which HomeComponent passes as a no-op.
   */
  @Override
  public HomePresenter get() {
      return MembersInjectors.injectMembers(
        presenterMembersInjector,
        new HomePresenter(
            authManagerProvider.get(), deviceManagerProvider.get(), suzyManagerProvider.get(), schedulerProvider.get()));
  }

  /**
   * Static entry point used by HomeComponent. It only forwards to the constructor, and caching is
   * left to the caller.
   */
  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> presenterMembersInjector,
      Provider<AuthManager> authManagerProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<SuzyManager> suzyManagerProvider,
      Provider<Scheduler> schedulerProvider) {

    return new HomePresenter_Factory(
        presenterMembersInjector,
        authManagerProvider,
        deviceManagerProvider,
        suzyManagerProvider,
        schedulerProvider);
  }
}
