/*
 * Sets the presenter field of a HomeActivity from a Provider. HomeComponent creates it with a
 * provider wrapped in DoubleCheck, so repeated injections hand out the same HomePresenter. A null
 * activity is rejected before the provider is touched.
 */
package com.sylavio.android.core.feature.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> presenterProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenter> presenterProvider) {

    return new HomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether instances are shared depends only on the
    // Provider passed in.
    instance.presenter = presenterProvider.get();
  }
}
