/*
 * Dagger factory for CheckWifiPresenter: each get() builds a new presenter from the current
 * SetupFlow and WifiMonitor providers, then runs the members injector on it before returning it.
 * The static create method forwards the same three arguments to the constructor.
 */
package com.sylavio.android.suzy.feature.setup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.sylavio.android.suzy.wifi.WifiMonitor;

import javax.inject.Provider;

public final class CheckWifiPresenterFactory implements Factory<CheckWifiPresenter> {
  private final MembersInjector<CheckWifiPresenter> membersInjector;

  private final Provider<SetupFlow> setupFlowProvider;

  private final Provider<WifiMonitor> wifiMonitorProvider;

  public CheckWifiPresenterFactory(
      MembersInjector<CheckWifiPresenter> membersInjector,
      Provider<SetupFlow> setupFlowProvider,
      Provider<WifiMonitor> wifiMonitorProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null argument is stored and
    // the failure surfaces later, when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert setupFlowProvider != null;
    this.setupFlowProvider = setupFlowProvider;
    assert wifiMonitorProvider != null;
    this.wifiMonitorProvider = wifiMonitorProvider;
  }

  @Override
  public CheckWifiPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new CheckWifiPresenter(setupFlowProvider.get(), wifiMonitorProvider.get()));
  }

  public static Factory<CheckWifiPresenter> create(
      MembersInjector<CheckWifiPresenter> membersInjector,
      Provider<SetupFlow> setupFlowProvider,
      Provider<WifiMonitor> wifiMonitorProvider) {
    return new CheckWifiPresenterFactory(membersInjector, setupFlowProvider, wifiMonitorProvider);
  }
}
