package com.sylavio.android.suzy.feature.setup;

import b.a.b_2;

public final class SuzyIntroPresenterFactory implements b_2<SuzyIntroPresenter> {
  private final b.a_2<SuzyIntroPresenter> membersInjector;

  public SuzyIntroPresenterFactory(b.a_2<SuzyIntroPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SuzyIntroPresenter b() {
    // A new presenter is constructed on every call. It is passed with membersInjector to
    // b.a.c_2.a, and that result is returned.
    return b.a.c_2.a(membersInjector, new SuzyIntroPresenter());
  }

  public static b_2<SuzyIntroPresenter> create(b.a_2<SuzyIntroPresenter> membersInjector) {
    return new SuzyIntroPresenterFactory(membersInjector);
  }
}
