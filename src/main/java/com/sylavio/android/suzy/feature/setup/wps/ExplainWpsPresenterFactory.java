package com.sylavio.android.suzy.feature.setup.wps;

import b.a.b_2;

import com.sylavio.android.suzy.feature.setup.SetupFlow;

public final class ExplainWpsPresenterFactory implements b_2 {
  private final b.a_2<ExplainWpsPresenter> membersInjector;

  private final javax.a.a_2<SetupFlow> setupFlowProvider;

  public ExplainWpsPresenterFactory(
      b.a_2<ExplainWpsPresenter> membersInjector,
      javax.a.a_2<SetupFlow> setupFlowProvider) {
    // These checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  @Override
  public Object b() {
    return createPresenter();
  }

  /**
   * Each call builds a new presenter with the provider's current SetupFlow and passes it through
   * the members injector before returning it.
   */
  public ExplainWpsPresenter createPresenter() {
    return b.a.c_2.a(
        membersInjector, new ExplainWpsPresenter(setupFlowProvider.b()));
  }

  public static b_2<ExplainWpsPresenter> create(
      b.a_2<ExplainWpsPresenter> membersInjector,
      javax.a.a_2<SetupFlow> setupFlowProvider) {
    return new ExplainWpsPresenterFactory(membersInjector, setupFlowProvider);
  }
}
