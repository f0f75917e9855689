/*
 * Assigns a WifiPasswordPresenter from the provider to a view's presenter field. The provider is
 * called again on every injectMembers, so injecting the same view twice can replace its presenter.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

public final class WifiPasswordView_MembersInjector
    implements dagger.MembersInjector<WifiPasswordView> {
  private final javax.inject.Provider<WifiPasswordPresenter> presenterProvider;

  public WifiPasswordView_MembersInjector(
      javax.inject.Provider<WifiPasswordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<WifiPasswordView> create(
      javax.inject.Provider<WifiPasswordPresenter> presenterProvider) {
    return new WifiPasswordView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WifiPasswordView instance) {
    // A null view is rejected with an explicit message before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
