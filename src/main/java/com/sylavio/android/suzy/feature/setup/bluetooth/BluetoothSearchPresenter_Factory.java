/*
 * Dagger factory that builds a BluetoothSearchPresenter from a SetupFlow provider and then runs
 * the members injector on the new instance.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

import javax.inject.Provider;

public final class BluetoothSearchPresenter_Factory implements Factory<BluetoothSearchPresenter> {
  private final MembersInjector<BluetoothSearchPresenter> presenterInjector;
  private final Provider<SetupFlow> setupPresenterProvider;

  public BluetoothSearchPresenter_Factory(MembersInjector<BluetoothSearchPresenter> presenterInjector, Provider<SetupFlow> setupPresenterProvider) {
    // These asserts only run when Java assertions are enabled; with them off, a null provider is
    // stored and shows up as a NullPointerException only when get() calls it.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert setupPresenterProvider != null;
    this.setupPresenterProvider = setupPresenterProvider;
  }

  @Override
  public BluetoothSearchPresenter get() {
    // Each call asks the provider for a SetupFlow and creates a new presenter, so the factory
    // itself keeps no instance between calls.
    return MembersInjectors.injectMembers(presenterInjector, new BluetoothSearchPresenter(setupPresenterProvider.get()));
  }

  public static Factory<BluetoothSearchPresenter> create(MembersInjector<BluetoothSearchPresenter> presenterInjector, Provider<SetupFlow> setupPresenterProvider) {
    return new BluetoothSearchPresenter_Factory(presenterInjector, setupPresenterProvider);
  }
}
