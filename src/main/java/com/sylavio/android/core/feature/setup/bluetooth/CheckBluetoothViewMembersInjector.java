package com.sylavio.android.core.feature.setup.bluetooth;

/**
 * Sets the package-private presenter field of CheckBluetoothView, so that field must keep package
 * access.
 */
public final class CheckBluetoothViewMembersInjector
    implements b.a_2<CheckBluetoothView> {
  private final javax.a.a_2<CheckBluetoothPresenter> presenterProvider;

  public CheckBluetoothViewMembersInjector(javax.a.a_2<CheckBluetoothPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<CheckBluetoothView> create(
      javax.a.a_2<CheckBluetoothPresenter> presenterProvider) {
    return new CheckBluetoothViewMembersInjector(presenterProvider);
  }

  @Override
  public void a(CheckBluetoothView instance) {
    // A null instance is rejected rather than skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
