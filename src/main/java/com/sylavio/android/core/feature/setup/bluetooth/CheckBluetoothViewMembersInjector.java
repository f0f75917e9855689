/*
 * Sets the presenter field of a CheckBluetoothView from its provider, and throws at once on a null
 * target.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

public final class CheckBluetoothViewMembersInjector
    implements dagger.MembersInjector<CheckBluetoothView> {
  private final javax.inject.Provider<CheckBluetoothPresenter> presenterProvider;

  public CheckBluetoothViewMembersInjector(javax.inject.Provider<CheckBluetoothPresenter> presenterProvider) {
    // This check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<CheckBluetoothView> create(
      javax.inject.Provider<CheckBluetoothPresenter> presenterProvider) {
    return new CheckBluetoothViewMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CheckBluetoothView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a presenter from the provider on every injection.
    instance.presenter = presenterProvider.get();
  }
}
