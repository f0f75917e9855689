/*
 * Builds SetupPresenter instances for SetupComponent, which wraps this factory in DoubleCheck so
 * one presenter is kept per component. The constructor only stores the injector and five
 * providers; every get() asks each provider for a fresh value and creates a new presenter, so
 * without that caching each call would also pull new dependencies from any uncached provider.
 */
package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;

public final class SetupPresenterFactory implements dagger.internal.Factory {

	/**
	 * A constant true: every null check in the constructor is skipped, so a null provider only
	 * shows up as a NullPointerException on the first get().
	 */
	private static final boolean assertionsOff = true;

	/**
	 * SetupComponent passes MembersInjectors.noOp(), so injection adds nothing to the constructed
	 * presenter.
	 */
	private final dagger.MembersInjector<SetupPresenter> membersInjector;

	/**
	 * In SetupComponent this is the DoubleCheck-cached state also given to SearchPresenterFactory,
	 * which makes the two presenters share one SetupState.
	 */
	private final javax.inject.Provider<SetupState> setupStateProvider;

	private final javax.inject.Provider<DeviceManager> deviceManagerProvider;

	private final javax.inject.Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider;

	private final javax.inject.Provider<EventTracker> eventTrackerProvider;

	/**
	 * Supplies the scheduler onto which SetupPresenter moves the start of each pairing with
	 * observeOn.
	 */
	private final javax.inject.Provider<rx.Scheduler> helperProvider;

	public SetupPresenterFactory(final dagger.MembersInjector<SetupPresenter> membersInjector, final javax.inject.Provider<SetupState> setupStateProvider, final javax.inject.Provider<DeviceManager> deviceManagerProvider, final javax.inject.Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider, final javax.inject.Provider<EventTracker> eventTrackerProvider, final javax.inject.Provider<rx.Scheduler> helperProvider) {
		if (!assertionsOff && membersInjector == null) {
			throw new AssertionError();
		}
		this.membersInjector = membersInjector;
		if (!assertionsOff && setupStateProvider == null) {
			throw new AssertionError();
		}
		this.setupStateProvider = setupStateProvider;
		if (!assertionsOff && deviceManagerProvider == null) {
			throw new AssertionError();
		}
		this.deviceManagerProvider = deviceManagerProvider;
		if (!assertionsOff && bluetoothStateMonitorProvider == null) {
			throw new AssertionError();
		}
		this.bluetoothStateMonitorProvider = bluetoothStateMonitorProvider;
		if (!assertionsOff && eventTrackerProvider == null) {
			throw new AssertionError();
		}
		this.eventTrackerProvider = eventTrackerProvider;
		if (!assertionsOff && helperProvider == null) {
			throw new AssertionError();
		}
		this.helperProvider = helperProvider;
	}

	public SetupPresenter get() {
		// The new presenter goes through MembersInjectors.injectMembers together with membersInjector before it is
		// returned. The arguments follow the constructor order: state, device manager, Bluetooth
		// monitor, tracker, helper.
		return dagger.internal.MembersInjectors.injectMembers(membersInjector, new SetupPresenter(setupStateProvider.get(), deviceManagerProvider.get(), bluetoothStateMonitorProvider.get(), eventTrackerProvider.get(), helperProvider.get()));
	}

	/**
	 * Static entry point that SetupComponent.initialize uses; it does the same as calling the
	 * constructor.
	 */
	public static dagger.internal.Factory<SetupPresenter> create(final dagger.MembersInjector<SetupPresenter> membersInjector, final javax.inject.Provider<SetupState> setupStateProvider, final javax.inject.Provider<DeviceManager> deviceManagerProvider, final javax.inject.Provider<BluetoothStateMonitor> bluetoothStateMonitorProvider, final javax.inject.Provider<EventTracker> eventTrackerProvider, final javax.inject.Provider<rx.Scheduler> helperProvider) {
		return new SetupPresenterFactory(membersInjector, setupStateProvider, deviceManagerProvider, bluetoothStateMonitorProvider, eventTrackerProvider, helperProvider);
	}
}
