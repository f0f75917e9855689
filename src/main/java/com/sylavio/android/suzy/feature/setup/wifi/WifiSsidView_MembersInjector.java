/*
 * Gives a WifiSsidView its presenter by asking the provider once per injectMembers call.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

public final class WifiSsidView_MembersInjector implements dagger.MembersInjector<WifiSsidView> {
  private final javax.inject.Provider<WifiSsidPresenter> presenterProvider;

  public WifiSsidView_MembersInjector(javax.inject.Provider<WifiSsidPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<WifiSsidView> create(
      javax.inject.Provider<WifiSsidPresenter> presenterProvider) {
    return new WifiSsidView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WifiSsidView instance) {
    // Null views are refused with a NullPointerException that carries an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
