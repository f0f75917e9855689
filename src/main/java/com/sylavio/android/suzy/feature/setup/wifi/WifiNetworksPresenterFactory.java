/*
 * Supplies WifiNetworksPresenter instances for injection by asking WifiSearchModule to build one
 * from values pulled from the ConnectionManager and Scheduler providers.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.sylavio.android.suzy.api.ConnectionManager;

public final class WifiNetworksPresenterFactory implements Factory {
  private final WifiSearchModule module;

  private final javax.inject.Provider<ConnectionManager> storeProvider;

  private final javax.inject.Provider<rx.Scheduler> schedulerProvider;

  public WifiNetworksPresenterFactory(
      WifiSearchModule module,
      javax.inject.Provider<ConnectionManager> storeProvider,
      javax.inject.Provider<rx.Scheduler> schedulerProvider) {
    // These checks only run when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * Each call pulls fresh values from both providers. If the module method returns null,
   * Preconditions.checkNotNull throws NullPointerException with the message below.
   */
  public WifiNetworksPresenter createPresenter() {
    return Preconditions.checkNotNull(
        module.providePresenter(storeProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that returns a new factory typed as Factory<WifiNetworksPresenter>, for
   * callers wiring the object graph.
   */
  public static Factory<WifiNetworksPresenter> create(
      WifiSearchModule module,
      javax.inject.Provider<ConnectionManager> storeProvider,
      javax.inject.Provider<rx.Scheduler> schedulerProvider) {
    return new WifiNetworksPresenterFactory(module, storeProvider, schedulerProvider);
  }
}
