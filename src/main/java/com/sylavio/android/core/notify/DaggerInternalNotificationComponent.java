/*
 * Wires the internal notification feature. The builder takes an AppComponent, and initialize
 * chains a DeviceManager provider into a presenter factory and that factory into a view injector.
 * inject then sets a view's presenter. Because the presenter provider is wrapped in DoubleCheck,
 * one component instance hands the same presenter to every view it injects, and a new component
 * gives a new presenter.
 */
package com.sylavio.android.core.notify;

import dagger.internal.Preconditions;
import com.sylavio.android.core.AppComponent;
import com.sylavio.android.sammy.data.DeviceManager;

public final class DaggerInternalNotificationComponent implements InternalNotificationComponent {
  private javax.inject.Provider<DeviceManager> deviceManagerProvider;
  private javax.inject.Provider<InternalNotificationPresenter> presenterProvider;
  private dagger.MembersInjector<InternalNotificationView> viewInjector;

  private DaggerInternalNotificationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.deviceManagerProvider = new DeviceManagerProvider(builder.appComponent);
    // DoubleCheck memoizes the factory, so the presenter and the DeviceManager it captures are
    // created on the first inject and reused afterwards. The noOp injector means no presenter
    // fields are injected.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(InternalNotificationPresenter_Factory.create(dagger.internal.MembersInjectors.noOp(), deviceManagerProvider));
    this.viewInjector = InternalNotificationView_MembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(InternalNotificationView view) {  
    viewInjector.injectMembers(view);
  }

  public static final class Builder {
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    public InternalNotificationComponent build() {  
      // build refuses to run without an AppComponent, because the DeviceManager provider queries
      // it on every lookup.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInternalNotificationComponent(this);
    }
  
    public Builder appComponent(AppComponent appComponent) {  
      // A null argument is rejected here, at the setter, rather than later at build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks the app component for getSammyManager on every get() call. A null result is not accepted.
   */
  private static class DeviceManagerProvider implements javax.inject.Provider<DeviceManager> {
    private final AppComponent coreComponent;
  
    DeviceManagerProvider(AppComponent coreComponent) {
      this.coreComponent = coreComponent;
    }
  
    @Override
    public DeviceManager get() {  
      return Preconditions.checkNotNull(coreComponent.getSammyManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
