/*
 * Supplies SleepCyclePresenter instances on demand. Each get() takes a SuzyManager from the stored
 * provider and hands it to DetailsModule.provideController.
 */
package com.sylavio.android.suzy.feature.details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.sylavio.android.suzy.cloudsync.SuzyManager;

import javax.inject.Provider;

public final class DetailsModuleProvideControllerFactory implements Factory<SleepCyclePresenter> {
  private static final boolean $assertionsOff;
  private final DetailsModule module;
  private final Provider<SuzyManager> sessionProvider;

  static {
    // With this flag true, each assert in the constructor short-circuits before its null check.
    $assertionsOff = true;
  }

  public DetailsModuleProvideControllerFactory(DetailsModule module, Provider<SuzyManager> sessionProvider) {  
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SleepCyclePresenter get() {  
    // A new provider value is fetched on every call, and a null result from the module throws with
    // this message instead of being returned.
    return Preconditions.checkNotNull(module.provideController(sessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SleepCyclePresenter> create(DetailsModule module, Provider<SuzyManager> sessionProvider) {  
    return new DetailsModuleProvideControllerFactory(module, sessionProvider);
  }
}
