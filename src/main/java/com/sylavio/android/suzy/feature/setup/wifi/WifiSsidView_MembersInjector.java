package com.sylavio.android.suzy.feature.setup.wifi;

public final class WifiSsidView_MembersInjector implements b.a_2<WifiSsidView> {
  private final javax.a.a_2<WifiSsidPresenter> presenterProvider;

  public WifiSsidView_MembersInjector(javax.a.a_2<WifiSsidPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<WifiSsidView> create(
      javax.a.a_2<WifiSsidPresenter> presenterProvider) {
    return new WifiSsidView_MembersInjector(presenterProvider);
  }

  /**
   * A null instance throws NullPointerException. Otherwise presenter is set on every call.
   */
  @Override
  public void a(WifiSsidView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
