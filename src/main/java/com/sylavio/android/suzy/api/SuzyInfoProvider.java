/*
 * Dagger factory for ConnectionManager, built from the RxBleClient that inputProvider returns.
 * Each get() yields a separately constructed and injected instance rather than a shared one.
 */
package com.sylavio.android.suzy.api;

/**
 * Every get() builds a new ConnectionManager from inputProvider.get() and passes it together with
 * membersInjector to MembersInjectors.injectMembers.
 */
public final class SuzyInfoProvider implements dagger.internal.Factory {
  private final dagger.MembersInjector<ConnectionManager> membersInjector;
  private final javax.inject.Provider<com.polidea.rxandroidble.RxBleClient> inputProvider;

  public SuzyInfoProvider(dagger.MembersInjector<ConnectionManager> member, javax.inject.Provider<com.polidea.rxandroidble.RxBleClient> inputProvider) {
    // These asserts check only when assertions are enabled; otherwise a null argument first fails
    // when get() runs.
    assert member != null;
    this.membersInjector = member;
    assert inputProvider != null;
    this.inputProvider = inputProvider;
  }

  public ConnectionManager get() {
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new ConnectionManager(inputProvider.get()));
  }

  public static dagger.internal.Factory<ConnectionManager> newProvider(dagger.MembersInjector<ConnectionManager> member, javax.inject.Provider<com.polidea.rxandroidble.RxBleClient> inputProvider) {
    return new SuzyInfoProvider(member, inputProvider);
  }
}
