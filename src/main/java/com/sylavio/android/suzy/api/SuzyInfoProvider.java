package com.sylavio.android.suzy.api;

/**
 * Every get() builds a new ConnectionManager from inputProvider.b() and passes it together with
 * membersInjector to b.a.c_2.a.
 */
public final class SuzyInfoProvider implements b.a.b_2 {
  private final b.a_2<ConnectionManager> membersInjector;
  private final javax.a.a_2<com.c.a.ac> inputProvider;

  public SuzyInfoProvider(b.a_2<ConnectionManager> member, javax.a.a_2<com.c.a.ac> inputProvider) {
    // These null checks use assert, so they only run when assertions are enabled.
    assert member != null;
    this.membersInjector = member;
    assert inputProvider != null;
    this.inputProvider = inputProvider;
  }

  @Override
  public Object b() {
    return get();
  }

  public ConnectionManager get() {
    return b.a.c_2.a(membersInjector, new ConnectionManager(inputProvider.b()));
  }

  public static b.a.b_2<ConnectionManager> newProvider(b.a_2<ConnectionManager> member, javax.a.a_2<com.c.a.ac> inputProvider) {
    return new SuzyInfoProvider(member, inputProvider);
  }
}
