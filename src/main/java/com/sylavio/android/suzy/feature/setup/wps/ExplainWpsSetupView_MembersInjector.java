package com.sylavio.android.suzy.feature.setup.wps;

public final class ExplainWpsSetupView_MembersInjector implements b.a_2<ExplainWpsSetupView> {
  private final javax.a.a_2<ExplainWpsPresenter> presenterProvider;

  public ExplainWpsSetupView_MembersInjector(javax.a.a_2<ExplainWpsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<ExplainWpsSetupView> create(
      javax.a.a_2<ExplainWpsPresenter> presenterProvider) {
    return new ExplainWpsSetupView_MembersInjector(presenterProvider);
  }

  @Override
  public void a(ExplainWpsSetupView instance) {
    // A null target fails here with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so the view gets whatever instance it supplies.
    instance.presenter = presenterProvider.b();
  }
}
