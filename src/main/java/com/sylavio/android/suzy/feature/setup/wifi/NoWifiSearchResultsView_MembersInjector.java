package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

/**
 * The field named presenter in the view receives the SetupFlow itself, not a presenter object.
 */
public final class NoWifiSearchResultsView_MembersInjector
    implements b.a_2<NoWifiSearchResultsView> {
  private final javax.a.a_2<SetupFlow> setupFlowProvider;

  public NoWifiSearchResultsView_MembersInjector(javax.a.a_2<SetupFlow> setupFlowProvider) {
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static b.a_2<NoWifiSearchResultsView> create(
      javax.a.a_2<SetupFlow> setupFlowProvider) {
    return new NoWifiSearchResultsView_MembersInjector(setupFlowProvider);
  }

  @Override
  public void a(NoWifiSearchResultsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = setupFlowProvider.b();
  }
}
