/*
 * Assigns SuzyIntroActivity.presenter from presenterProvider each time injectMembers runs, and
 * throws NullPointerException for a null activity. DaggerSetupComponent supplies a DoubleCheck
 * provider, so every intro activity injected from one component receives the same
 * SuzyIntroPresenter rather than a new one.
 */
package com.sylavio.android.suzy.feature.setup;

public final class SuzyIntroActivity_MembersInjector implements dagger.MembersInjector<SuzyIntroActivity> {
  private final javax.inject.Provider<SuzyIntroPresenter> presenterProvider;

  public SuzyIntroActivity_MembersInjector(javax.inject.Provider<SuzyIntroPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<SuzyIntroActivity> create(javax.inject.Provider<SuzyIntroPresenter> presenterProvider) {
    return new SuzyIntroActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SuzyIntroActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
