/*
 * Sets the presenter field of a BluetoothSearchActivity from a provider, and is what
 * DaggerBluetoothComponent.inject calls.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

public final class BluetoothSearchActivityMembersInjector
    implements dagger.MembersInjector<BluetoothSearchActivity> {
  private final javax.inject.Provider<BluetoothSearchPresenter> presenterProvider;

  public BluetoothSearchActivityMembersInjector(javax.inject.Provider<BluetoothSearchPresenter> presenterProvider) {
    // This check runs only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<BluetoothSearchActivity> create(javax.inject.Provider<BluetoothSearchPresenter> presenterProvider) {
    return new BluetoothSearchActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BluetoothSearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Pulls from the provider on each call. The component wraps that provider in DoubleCheck, so
    // repeat injections from one component share one presenter.
    instance.presenter = presenterProvider.get();
  }
}
