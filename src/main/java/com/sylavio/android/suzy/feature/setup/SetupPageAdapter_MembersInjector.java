package com.sylavio.android.suzy.feature.setup;

public final class SetupPageAdapter_MembersInjector implements b.a_2<SetupPageAdapter> {
  private final javax.a.a_2<SetupFlow> setupFlowProvider;

  public SetupPageAdapter_MembersInjector(javax.a.a_2<SetupFlow> setupFlowProvider) {
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
  }

  public static b.a_2<SetupPageAdapter> create(javax.a.a_2<SetupFlow> setupFlowProvider) {
    return new SetupPageAdapter_MembersInjector(setupFlowProvider);
  }

  @Override
  public void a(SetupPageAdapter instance) {
    // A null adapter throws NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // setupFlow is taken from the provider during injection, which the adapter's own constructor
    // triggers.
    instance.setupFlow = setupFlowProvider.b();
  }
}
