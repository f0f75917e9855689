package com.sylavio.android.suzy.feature.setup.wifi;

public final class WifiPasswordView_MembersInjector
    implements b.a_2<WifiPasswordView> {
  private final javax.a.a_2<WifiPasswordPresenter> presenterProvider;

  public WifiPasswordView_MembersInjector(
      javax.a.a_2<WifiPasswordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<WifiPasswordView> create(
      javax.a.a_2<WifiPasswordPresenter> presenterProvider) {
    return new WifiPasswordView_MembersInjector(presenterProvider);
  }

  /**
   * A null instance throws NullPointerException. Otherwise presenter is set on every call.
   */
  @Override
  public void a(WifiPasswordView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
