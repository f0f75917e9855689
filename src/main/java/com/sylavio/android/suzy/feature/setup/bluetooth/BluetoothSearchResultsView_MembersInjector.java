/*
 * Dagger members injector that fills the package-private presenter field of a
 * BluetoothSearchResultsView with a new get() from its provider.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothSearchResultsView_MembersInjector implements MembersInjector<BluetoothSearchResultsView> {
  private final Provider<BluetoothSearchPresenter> presenterProvider;

  public BluetoothSearchResultsView_MembersInjector(Provider<BluetoothSearchPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BluetoothSearchResultsView> create(Provider<BluetoothSearchPresenter> presenterProvider) {
    return new BluetoothSearchResultsView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BluetoothSearchResultsView instance) {
    // A null view fails with this NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
