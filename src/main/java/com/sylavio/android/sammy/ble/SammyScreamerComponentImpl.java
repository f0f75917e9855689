/*
 * Fills the injected members of SammyScreamerService from an AppComponent. The builder takes the
 * component, initialize wraps five of its getters in Provider objects, and a members injector
 * built from those providers fills a service when injectMembers is called. Each provider calls its
 * component getter on every get, with no caching here, and rejects a null result with a
 * NullPointerException. coreComponent must be called before build, or build throws
 * IllegalStateException.
 */
package com.sylavio.android.sammy.ble;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.sammy.data.DeviceManager;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SammyScreamerComponentImpl implements SammyScreamerServiceInjector {
  private MembersInjector<SammyScreamerService>
      membersInjector;

  private Provider<AuthManager> configProvider;

  private Provider<DeviceDataWriter> apProvider;

  private Provider<DeviceManager> scanProvider;

  private Provider<EventTracker> busProvider;

  private Provider<ForegroundTracker> prefsProvider;

  private SammyScreamerComponentImpl(SammyScreamerComponentBuilder builder) {  
    // The assert runs only when assertions are enabled. build is the only caller, and it passes
    // this.
    assert builder != null;
    initialize(builder);
  }

  public static SammyScreamerComponentBuilder builder() {
    return new SammyScreamerComponentBuilder();
  }

  /**
   * The providers must exist before create receives them. The argument order must match create's
   * parameters, since several arguments have different types.
   */
  private void initialize(final SammyScreamerComponentBuilder builder) {  
    this.configProvider = new ConfigProvider(builder.coreComponent);
    this.apProvider = new ApProvider(builder.coreComponent);
    this.scanProvider = new ScanProvider(builder.coreComponent);
    this.busProvider = new BusProvider(builder.coreComponent);
    this.prefsProvider = new PrefsProvider(builder.coreComponent);
    this.membersInjector = SammyScreamerServiceMembersInjector.create(configProvider, apProvider, scanProvider, busProvider, prefsProvider);
  }

  @Override
  public void injectMembers(SammyScreamerService service) {
    membersInjector.injectMembers(service);
  }

  public static final class SammyScreamerComponentBuilder {
    private AppComponent coreComponent;
  
    /**
     * The builder is reached only through builder().
     */
    private SammyScreamerComponentBuilder() {}
    
    public SammyScreamerServiceInjector build() {
      if (coreComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SammyScreamerComponentImpl(this);
    }
  
    /**
     * A null component is rejected here at once rather than at build.
     */
    public SammyScreamerComponentBuilder coreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }

  /**
   * Supplies ForegroundTracker from getCoreSettings.
   */
  private static class PrefsProvider implements Provider<ForegroundTracker> {
    private final AppComponent coreComponent;
  
    PrefsProvider(AppComponent coreComponent) {  
      this.coreComponent = coreComponent;
    }
  
    @Override
    public ForegroundTracker get() {  
      return provide();
    }
    
    public ForegroundTracker provide() {  
      return Preconditions.checkNotNull(coreComponent.getCoreSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies EventTracker from getDeviceComponent.
   */
  private static class BusProvider implements Provider<EventTracker> {
    private final AppComponent coreComponent;
  
    BusProvider(AppComponent coreComponent) {  
      this.coreComponent = coreComponent;
    }
  
    @Override
    public EventTracker get() {  
      return provide();
    }
    
    public EventTracker provide() {  
      return Preconditions.checkNotNull(coreComponent.getDeviceComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies DeviceManager from getSammyManager.
   */
  private static class ScanProvider implements Provider<DeviceManager> {
    private final AppComponent coreComponent;
  
    ScanProvider(AppComponent coreComponent) {  
      this.coreComponent = coreComponent;
    }
  
    @Override
    public DeviceManager get() {  
      return provide();
    }
    
    public DeviceManager provide() {  
      return Preconditions.checkNotNull(coreComponent.getSammyManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies DeviceDataWriter from getDeviceManager.
   */
  private static class ApProvider implements Provider<DeviceDataWriter> {
    private final AppComponent coreComponent;
  
    ApProvider(AppComponent coreComponent) {  
      this.coreComponent = coreComponent;
    }
  
    @Override
    public DeviceDataWriter get() {  
      return provide();
    }
    
    public DeviceDataWriter provide() {  
      return Preconditions.checkNotNull(coreComponent.getDeviceManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AuthManager from getPreferences.
   */
  private static class ConfigProvider implements Provider<AuthManager> {
    private final AppComponent coreComponent;
  
    ConfigProvider(AppComponent coreComponent) {  
      this.coreComponent = coreComponent;
    }
  
    @Override
    public AuthManager get() {  
      return provide();
    }
    
    public AuthManager provide() {  
      return Preconditions.checkNotNull(coreComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
