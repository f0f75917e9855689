/*
 * Sets SetupPageAdapter.presenter from a Provider of SetupState, asking the provider once for each
 * injectMembers call.
 */
package com.sylavio.android.sammy.feature.setup;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SetupPageAdapter_MembersInjector
    implements MembersInjector<SetupPageAdapter> {
  private final Provider<SetupState> presenterProvider;

  public SetupPageAdapter_MembersInjector(Provider<SetupState> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SetupPageAdapter instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether adapters share one SetupState
    // depends on that provider.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SetupPageAdapter> create(Provider<SetupState> presenterProvider) {
    return new SetupPageAdapter_MembersInjector(presenterProvider);
  }
}
