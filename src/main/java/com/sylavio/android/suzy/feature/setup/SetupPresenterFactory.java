/*
 * Dagger factory that assembles a SetupPresenter from twelve dependency providers plus a members
 * injector. Each get() call asks every provider for a value, in the order of SetupPresenter's
 * constructor parameters, and constructs the presenter with them. It then lets the members
 * injector fill any injectable fields before returning the presenter. The providers are held
 * rather than resolved up front, so a dependency is only looked up when a presenter is requested,
 * and whether two presenters share instances depends on each provider's own scoping.
 */
package com.sylavio.android.suzy.feature.setup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.sylavio.android.bluetooth.BondStateMonitor;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.suzy.api.ConnectionManager;
import com.sylavio.android.suzy.api.DeviceApi;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import javax.inject.Provider;

public final class SetupPresenterFactory implements Factory<SetupPresenter> {
  /**
   * Applied after construction in get(), so field injection always sees a fully constructed
   * presenter.
   */
  private final MembersInjector<SetupPresenter> membersInjector;

  private final Provider<SetupFlow> setupFlowProvider;

  private final Provider<AuthManager> authProvider;

  private final Provider<SuzyManager> suzyManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DeviceApi> deviceApiProvider;

  private final Provider<SuzyRepository> suzyRepositoryProvider;

  private final Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider;

  private final Provider<BondStateMonitor> bondStateMonitorProvider;

  private final Provider<DeviceScanner> deviceScannerProvider;

  private final Provider<FirmwareCompatibility> firmwareCompatibilityProvider;

  private final Provider<SuzyTracker> suzyTrackerProvider;

  /**
   * Referenced by its fully qualified name because rx.Scheduler is not imported in this file.
   */
  private final Provider<rx.Scheduler> schedulerProvider;

  public SetupPresenterFactory(
      MembersInjector<SetupPresenter> membersInjector,
      Provider<SetupFlow> setupFlowProvider,
      Provider<AuthManager> authProvider,
      Provider<SuzyManager> suzyManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DeviceApi> deviceApiProvider,
      Provider<SuzyRepository> suzyRepositoryProvider,
      Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider,
      Provider<BondStateMonitor> bondStateMonitorProvider,
      Provider<DeviceScanner> deviceScannerProvider,
      Provider<FirmwareCompatibility> firmwareCompatibilityProvider,
      Provider<SuzyTracker> suzyTrackerProvider,
      Provider<rx.Scheduler> schedulerProvider) {
    // Each assert guards one argument, but only when JVM assertions are enabled. With them off, a
    // null provider is kept and the failure moves to the first get() call as a
    // NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
    assert suzyManagerProvider != null;
    this.suzyManagerProvider = suzyManagerProvider;
    assert connectionManagerProvider != null;
    this.connectionManagerProvider = connectionManagerProvider;
    assert deviceApiProvider != null;
    this.deviceApiProvider = deviceApiProvider;
    assert suzyRepositoryProvider != null;
    this.suzyRepositoryProvider = suzyRepositoryProvider;
    assert bluetoothStateMonitorProvider != null;
    this.bluetoothStateMonitorProvider = bluetoothStateMonitorProvider;
    assert bondStateMonitorProvider != null;
    this.bondStateMonitorProvider = bondStateMonitorProvider;
    assert deviceScannerProvider != null;
    this.deviceScannerProvider = deviceScannerProvider;
    assert firmwareCompatibilityProvider != null;
    this.firmwareCompatibilityProvider = firmwareCompatibilityProvider;
    assert suzyTrackerProvider != null;
    this.suzyTrackerProvider = suzyTrackerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SetupPresenter get() {
    // Each provider is called exactly once per presenter. An exception from any provider or from
    // the constructor propagates before the members injector runs, so no half-injected presenter
    // is returned.
    return MembersInjectors.injectMembers(membersInjector, new SetupPresenter(setupFlowProvider.get(), authProvider.get(), suzyManagerProvider.get(), connectionManagerProvider.get(), deviceApiProvider.get(), suzyRepositoryProvider.get(), bluetoothStateMonitorProvider.get(), bondStateMonitorProvider.get(), deviceScannerProvider.get(), firmwareCompatibilityProvider.get(), suzyTrackerProvider.get(), schedulerProvider.get()));
  }

  /**
   * Forwards the thirteen arguments unchanged to the constructor, so the same non-null
   * expectations and assertion behaviour apply.
   */
  public static Factory<SetupPresenter> create(
      MembersInjector<SetupPresenter> membersInjector,
      Provider<SetupFlow> setupFlowProvider,
      Provider<AuthManager> authProvider,
      Provider<SuzyManager> suzyManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DeviceApi> deviceApiProvider,
      Provider<SuzyRepository> suzyRepositoryProvider,
      Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider,
      Provider<BondStateMonitor> bondStateMonitorProvider,
      Provider<DeviceScanner> deviceScannerProvider,
      Provider<FirmwareCompatibility> firmwareCompatibilityProvider,
      Provider<SuzyTracker> suzyTrackerProvider,
      Provider<rx.Scheduler> schedulerProvider) {
    return new SetupPresenterFactory(membersInjector, setupFlowProvider, authProvider, suzyManagerProvider, connectionManagerProvider, deviceApiProvider, suzyRepositoryProvider, bluetoothStateMonitorProvider, bondStateMonitorProvider, deviceScannerProvider, firmwareCompatibilityProvider, suzyTrackerProvider, schedulerProvider);
  }
}
