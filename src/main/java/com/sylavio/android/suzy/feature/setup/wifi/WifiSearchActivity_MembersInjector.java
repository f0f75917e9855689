package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

public final class WifiSearchActivity_MembersInjector implements b.a_2<WifiSearchActivity> {
  private final javax.a.a_2<WifiNetworksPresenter> presenterProvider;

  private final javax.a.a_2<SetupFlow> setupFlowProvider;

  public WifiSearchActivity_MembersInjector(
      javax.a.a_2<WifiNetworksPresenter> presenterProvider,
      javax.a.a_2<SetupFlow> setupFlowProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static b.a_2<WifiSearchActivity> create(
      javax.a.a_2<WifiNetworksPresenter> presenterProvider,
      javax.a.a_2<SetupFlow> setupFlowProvider) {
    return new WifiSearchActivity_MembersInjector(presenterProvider, setupFlowProvider);
  }

  /**
   * Sets both fields. onCreate calls this before presenter.attach, so presenter is non-null by
   * then.
   */
  @Override
  public void a(WifiSearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
    instance.setupFlow = setupFlowProvider.b();
  }
}
