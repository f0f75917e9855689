package com.sylavio.android.core.feature.auth;

public final class WelcomePresenterProvider implements b.a.b_2 {
  private final b.a_2<WelcomePresenter> membersInjector;

  public WelcomePresenterProvider(b.a_2<WelcomePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public Object b() {
    return get();
  }

  /**
   * Creates a new WelcomePresenter on every call and hands it, with membersInjector, to b.a.c_2.a.
   */
  public WelcomePresenter get() {
    return b.a.c_2.a(membersInjector, new WelcomePresenter());
  }

  public static b.a.b_2<WelcomePresenter> create(b.a_2<WelcomePresenter> membersInjector) {
    return new WelcomePresenterProvider(membersInjector);
  }
}
