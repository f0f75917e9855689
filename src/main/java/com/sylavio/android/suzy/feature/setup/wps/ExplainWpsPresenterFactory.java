/*
 * Builds ExplainWpsPresenter for injection by constructing it with a SetupFlow from the provider.
 * It then runs the members injector over the new instance before returning it.
 */
package com.sylavio.android.suzy.feature.setup.wps;

import dagger.internal.Factory;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

public final class ExplainWpsPresenterFactory implements Factory {
  private final dagger.MembersInjector<ExplainWpsPresenter> membersInjector;

  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  public ExplainWpsPresenterFactory(
      dagger.MembersInjector<ExplainWpsPresenter> membersInjector,
      javax.inject.Provider<SetupFlow> setupFlowProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * Each call creates a new presenter, and injectMembers hands back that same instance once its
   * fields are filled.
   */
  public ExplainWpsPresenter createPresenter() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new ExplainWpsPresenter(setupFlowProvider.get()));
  }

  public static Factory<ExplainWpsPresenter> create(
      dagger.MembersInjector<ExplainWpsPresenter> membersInjector,
      javax.inject.Provider<SetupFlow> setupFlowProvider) {
    return new ExplainWpsPresenterFactory(membersInjector, setupFlowProvider);
  }
}
