package com.sylavio.android.suzy.feature.setup;

import dagger.internal.Factory;

public final class SuzyIntroPresenterFactory implements Factory<SuzyIntroPresenter> {
  private final dagger.MembersInjector<SuzyIntroPresenter> membersInjector;

  public SuzyIntroPresenterFactory(dagger.MembersInjector<SuzyIntroPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SuzyIntroPresenter get() {
    // A new presenter is constructed on every call. It is passed with membersInjector to
    // MembersInjectors.injectMembers, and that result is returned.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new SuzyIntroPresenter());
  }

  public static Factory<SuzyIntroPresenter> create(dagger.MembersInjector<SuzyIntroPresenter> membersInjector) {
    return new SuzyIntroPresenterFactory(membersInjector);
  }
}
