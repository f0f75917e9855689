package com.sylavio.android.suzy.feature.setup.wifi;

public final class WifiSearchResultsView_MembersInjector
    implements b.a_2<WifiSearchResultsView> {
  private final javax.a.a_2<WifiSetupPresenter> modelProvider;

  public WifiSearchResultsView_MembersInjector(javax.a.a_2<WifiSetupPresenter> modelProvider) {
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  public static b.a_2<WifiSearchResultsView> create(
      javax.a.a_2<WifiSetupPresenter> modelProvider) {
    return new WifiSearchResultsView_MembersInjector(modelProvider);
  }

  /**
   * A null instance throws NullPointerException. Otherwise every call sets presenter to a fresh
   * provider value.
   */
  @Override
  public void a(WifiSearchResultsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = modelProvider.b();
  }
}
