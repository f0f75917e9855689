/*
 * Sets SetupPageAdapter's package-private setupFlow field from the given provider. The
 * constructor's assert is checked only with assertions enabled, while injectMembers rejects a null
 * adapter with a NullPointerException. Through DaggerSetupComponent, the provider is the shared
 * DoubleCheck one.
 */
package com.sylavio.android.suzy.feature.setup;

public final class SetupPageAdapter_MembersInjector implements dagger.MembersInjector<SetupPageAdapter> {
  private final javax.inject.Provider<SetupFlow> setupFlowProvider;

  public SetupPageAdapter_MembersInjector(javax.inject.Provider<SetupFlow> setupFlowProvider) {
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static dagger.MembersInjector<SetupPageAdapter> create(javax.inject.Provider<SetupFlow> setupFlowProvider) {
    return new SetupPageAdapter_MembersInjector(setupFlowProvider);
  }

  @Override
  public void injectMembers(SetupPageAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setupFlow = setupFlowProvider.get();
  }
}
