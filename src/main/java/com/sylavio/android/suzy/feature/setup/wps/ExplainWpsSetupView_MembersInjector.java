/*
 * Fills the presenter field of an ExplainWpsSetupView with a value taken from the presenter
 * provider.
 */
package com.sylavio.android.suzy.feature.setup.wps;

public final class ExplainWpsSetupView_MembersInjector implements dagger.MembersInjector<ExplainWpsSetupView> {
  private final javax.inject.Provider<ExplainWpsPresenter> presenterProvider;

  public ExplainWpsSetupView_MembersInjector(javax.inject.Provider<ExplainWpsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<ExplainWpsSetupView> create(
      javax.inject.Provider<ExplainWpsPresenter> presenterProvider) {
    return new ExplainWpsSetupView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExplainWpsSetupView instance) {
    // A null target is rejected with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which lets this class in the same package assign it directly.
    instance.presenter = presenterProvider.get();
  }
}
