package com.sylavio.android.core.feature.setup.bluetooth;

/**
 * Sets the package-private presenter field of BluetoothSearchActivity from the provider, so that
 * field must keep package access.
 */
public final class BluetoothSearchActivityMembersInjector
    implements b.a_2<BluetoothSearchActivity> {
  private final javax.a.a_2<BluetoothSearchPresenter> presenterProvider;

  public BluetoothSearchActivityMembersInjector(javax.a.a_2<BluetoothSearchPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<BluetoothSearchActivity> create(javax.a.a_2<BluetoothSearchPresenter> presenterProvider) {
    return new BluetoothSearchActivityMembersInjector(presenterProvider);
  }

  @Override
  public void a(BluetoothSearchActivity instance) {
    // A null instance is rejected rather than skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
