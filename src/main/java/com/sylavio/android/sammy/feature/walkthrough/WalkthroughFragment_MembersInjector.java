/*
 * Sets BaseWalkthroughFragment's settings field from the supplied Provider, calling get() afresh
 * for every injectMembers call.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import com.sylavio.android.core.analytics.EventTracker;

public final class WalkthroughFragment_MembersInjector implements dagger.MembersInjector<BaseWalkthroughFragment> {
  private final javax.inject.Provider<EventTracker> settingsProvider;

  public WalkthroughFragment_MembersInjector(javax.inject.Provider<EventTracker> settingsProvider) {  
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static dagger.MembersInjector<BaseWalkthroughFragment> create(javax.inject.Provider<EventTracker> settingsProvider) {  
      return new WalkthroughFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(BaseWalkthroughFragment instance) {  
    // A null instance fails here; the provider itself is checked only in the constructor's assert,
    // which runs only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }

}
