/*
 * Dagger Factory for LauncherPresenter. It pulls each constructor argument from its own Provider
 * on every get(), and LauncherComponent caches the result with DoubleCheck.
 */
package com.sylavio.android.core.feature.launcher;

import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Keeps the members injector and one provider for each LauncherPresenter constructor argument.
 */
public final class LauncherPresenter_Factory implements Factory<LauncherPresenter> {
  private final MembersInjector<LauncherPresenter> presenterMembersInjector;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<SuzyManager> suzyManagerProvider;

  /**
   * Supplies the third constructor argument, the scheduler that fetch results are observed on.
   */
  private final Provider<Scheduler> schedulerProvider;

  /**
   * Supplies the fourth constructor argument, the scheduler that runs the 250 ms fetch timeout.
   */
  private final Provider<Scheduler> timeoutSchedulerProvider;

  public LauncherPresenter_Factory(
      MembersInjector<LauncherPresenter> presenterMembersInjector,
      Provider<AuthManager> authManagerProvider,
      Provider<SuzyManager> suzyManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<Scheduler> timeoutSchedulerProvider) {
    // These asserts run only when JVM assertions are enabled, so a null provider may otherwise
    // surface in get().
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert suzyManagerProvider != null;
    this.suzyManagerProvider = suzyManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert timeoutSchedulerProvider != null;
    this.timeoutSchedulerProvider = timeoutSchedulerProvider;
  }

  /**
   * Reads the four providers in constructor order and builds a new presenter. It then applies the
   * members injector, a no-op as LauncherComponent passes it.
   */
  @Override
  public LauncherPresenter get() {
      return MembersInjectors.injectMembers(
        presenterMembersInjector,
        new LauncherPresenter(
            authManagerProvider.get(),
            suzyManagerProvider.get(),
            schedulerProvider.get(),
            timeoutSchedulerProvider.get()));
  }

  /**
   * Forwards to the constructor. The caller decides whether the factory is wrapped in a caching
   * provider.
   */
  public static Factory<LauncherPresenter> create(
      MembersInjector<LauncherPresenter> presenterMembersInjector,
      Provider<AuthManager> authManagerProvider,
      Provider<SuzyManager> suzyManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<Scheduler> timeoutSchedulerProvider) {

    return new LauncherPresenter_Factory(
        presenterMembersInjector,
        authManagerProvider,
        suzyManagerProvider,
        schedulerProvider,
        timeoutSchedulerProvider);
  }
}
