package com.sylavio.android.sammy.feature.walkthrough;

import com.sylavio.android.core.analytics.EventTracker;

/**
 * Injects settings into BaseWalkthroughFragment from the provider.
 */
public final class WalkthroughFragment_MembersInjector implements b.a_2<BaseWalkthroughFragment> {
  private final javax.a.a_2<EventTracker> settingsProvider;

  public WalkthroughFragment_MembersInjector(javax.a.a_2<EventTracker> settingsProvider) {  
    // Checked only when assertions are enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static b.a_2<BaseWalkthroughFragment> create(javax.a.a_2<EventTracker> settingsProvider) {  
      return new WalkthroughFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void a(BaseWalkthroughFragment instance) {  
    // A null instance fails with an explicit message before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.b();
  }

}
