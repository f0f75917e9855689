package com.sylavio.android.suzy.feature.setup;

public final class SuzyIntroActivity_MembersInjector implements b.a_2<SuzyIntroActivity> {
  private final javax.a.a_2<SuzyIntroPresenter> presenterProvider;

  public SuzyIntroActivity_MembersInjector(javax.a.a_2<SuzyIntroPresenter> presenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<SuzyIntroActivity> create(javax.a.a_2<SuzyIntroPresenter> presenterProvider) {
    return new SuzyIntroActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void a(SuzyIntroActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched from the provider at injection time, not when the injector is
    // created.
    instance.presenter = presenterProvider.b();
  }
}
