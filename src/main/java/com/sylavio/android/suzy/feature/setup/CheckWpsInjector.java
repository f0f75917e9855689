package com.sylavio.android.suzy.feature.setup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckWpsInjector implements MembersInjector<CheckWpsView> {
  private final Provider<SetupFlow> setupFlowProvider;

  public CheckWpsInjector(Provider<SetupFlow> setupFlowProvider) {
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static MembersInjector<CheckWpsView> create(Provider<SetupFlow> setupFlowProvider) {
    return new CheckWpsInjector(setupFlowProvider);
  }

  @Override
  public void injectMembers(CheckWpsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named flow receives a SetupFlow from the provider on every call; a null
    // instance throws NullPointerException first.
    instance.flow = setupFlowProvider.get();
  }
}
