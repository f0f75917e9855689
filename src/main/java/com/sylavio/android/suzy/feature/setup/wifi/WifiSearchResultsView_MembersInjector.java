/*
 * Puts a WifiSetupPresenter from the provider into the view's presenter field, calling the
 * provider again on every injection.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

public final class WifiSearchResultsView_MembersInjector
    implements dagger.MembersInjector<WifiSearchResultsView> {
  private final javax.inject.Provider<WifiSetupPresenter> modelProvider;

  public WifiSearchResultsView_MembersInjector(javax.inject.Provider<WifiSetupPresenter> modelProvider) {
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static dagger.MembersInjector<WifiSearchResultsView> create(
      javax.inject.Provider<WifiSetupPresenter> modelProvider) {
    return new WifiSearchResultsView_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(WifiSearchResultsView instance) {
    // A null view fails fast with a message that says what went wrong.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = modelProvider.get();
  }
}
