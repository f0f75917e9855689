/*
 * Builds the WalkthroughComponent. The Builder must receive an AppComponent through
 * coreComponent(...) before build(). initialize wraps that AppComponent in a provider of
 * EventTracker and hands the provider to WalkthroughFragment_MembersInjector. inject delegates to
 * that injector.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.EventTracker;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerWalkthroughComponent implements WalkthroughComponent {
  private Provider<EventTracker> coreComponentProvider;
  private MembersInjector<BaseWalkthroughFragment> injector;

  private DaggerWalkthroughComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The provider keeps the AppComponent and reads the tracker from it lazily, on each get.
    this.coreComponentProvider = new CoreComponentProvider(builder.coreComponent);
    this.injector = WalkthroughFragment_MembersInjector.create(coreComponentProvider);
  }

  @Override
  public void inject(BaseWalkthroughFragment arg0) {  
    injector.injectMembers(arg0);
  }

  public static final class Builder {
    private AppComponent coreComponent;
  
    private Builder() {  
    }
  
    public WalkthroughComponent build() {  
      // Calling build() without coreComponent(...) fails here with IllegalStateException.
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWalkthroughComponent(this);
    }
  
    public Builder coreComponent(AppComponent coreComponent) {  
      // A null AppComponent is rejected when it is set, not later in build().
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }
  
  private static class CoreComponentProvider implements Provider<EventTracker> {
    private final AppComponent coreComponent;
  
    CoreComponentProvider(AppComponent coreComponent) {  
      this.coreComponent = coreComponent;
    }
  
    @Override
    public EventTracker get() {  
      // The provider calls getDeviceComponent on every get, and a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(coreComponent.getDeviceComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
