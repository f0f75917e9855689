/*
 * Fills an ExplainWifiSearchView's setupFlow field from the stored provider each time
 * injectMembers runs, so whether views share one SetupFlow depends on the provider given to
 * create.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

/**
 * The field named setupFlow in the view receives the SetupFlow itself; the view has no presenter.
 */
public final class ExplainWifiSearchView_MembersInjector
    implements dagger.MembersInjector<ExplainWifiSearchView> {
  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  public ExplainWifiSearchView_MembersInjector(javax.inject.Provider<SetupFlow> setupFlowProvider) {
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static dagger.MembersInjector<ExplainWifiSearchView> create(
      javax.inject.Provider<SetupFlow> setupFlowProvider) {
    return new ExplainWifiSearchView_MembersInjector(setupFlowProvider);
  }

  @Override
  public void injectMembers(ExplainWifiSearchView instance) {
    // A null view fails at once with a NullPointerException carrying an explicit message, before
    // the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setupFlow = setupFlowProvider.get();
  }
}
