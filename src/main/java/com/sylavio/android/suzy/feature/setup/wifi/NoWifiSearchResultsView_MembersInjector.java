/*
 * Sets a NoWifiSearchResultsView's setupFlow field by calling the stored provider on every
 * injectMembers, so sharing between views depends entirely on that provider.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

/**
 * The field named setupFlow in the view receives the SetupFlow itself; the view has no presenter.
 */
public final class NoWifiSearchResultsView_MembersInjector
    implements dagger.MembersInjector<NoWifiSearchResultsView> {
  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  public NoWifiSearchResultsView_MembersInjector(javax.inject.Provider<SetupFlow> setupFlowProvider) {
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static dagger.MembersInjector<NoWifiSearchResultsView> create(
      javax.inject.Provider<SetupFlow> setupFlowProvider) {
    return new NoWifiSearchResultsView_MembersInjector(setupFlowProvider);
  }

  @Override
  public void injectMembers(NoWifiSearchResultsView instance) {
    // A null view is refused here with a clear message, so the provider is never called for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setupFlow = setupFlowProvider.get();
  }
}
