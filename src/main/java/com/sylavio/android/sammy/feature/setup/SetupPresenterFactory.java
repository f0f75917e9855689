package com.sylavio.android.sammy.feature.setup;

import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;

/**
 * Each get() builds a new SetupPresenter and reads every provider afresh.
 */
public final class SetupPresenterFactory implements b.a.b_2 {

	private static final boolean assertionsOff = true;

	private final b.a_2<SetupPresenter> membersInjector;

	private final javax.a.a_2<SetupState> setupStateProvider;

	private final javax.a.a_2<DeviceManager> deviceManagerProvider;

	private final javax.a.a_2<BluetoothStateMonitor> bluetoothStateMonitorProvider;

	private final javax.a.a_2<EventTracker> eventTrackerProvider;

	private final javax.a.a_2<i.h_2> helperProvider;

	@Override
	public Object b() {
		return get();
	}

	public SetupPresenterFactory(final b.a_2<SetupPresenter> membersInjector, final javax.a.a_2<SetupState> setupStateProvider, final javax.a.a_2<DeviceManager> deviceManagerProvider, final javax.a.a_2<BluetoothStateMonitor> bluetoothStateMonitorProvider, final javax.a.a_2<EventTracker> eventTrackerProvider, final javax.a.a_2<i.h_2> helperProvider) {
		// assertionsOff is always true, so none of these null checks runs; a null provider fails
		// only later, in get().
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
		// The new presenter goes through b.a.c_2.a together with membersInjector before it is
		// returned. The arguments follow the constructor order: state, device manager, Bluetooth
		// monitor, tracker, helper.
		return b.a.c_2.a(membersInjector, new SetupPresenter(setupStateProvider.b(), deviceManagerProvider.b(), bluetoothStateMonitorProvider.b(), eventTrackerProvider.b(), helperProvider.b()));
	}

	public static b.a.b_2<SetupPresenter> create(final b.a_2<SetupPresenter> membersInjector, final javax.a.a_2<SetupState> setupStateProvider, final javax.a.a_2<DeviceManager> deviceManagerProvider, final javax.a.a_2<BluetoothStateMonitor> bluetoothStateMonitorProvider, final javax.a.a_2<EventTracker> eventTrackerProvider, final javax.a.a_2<i.h_2> helperProvider) {
		return new SetupPresenterFactory(membersInjector, setupStateProvider, deviceManagerProvider, bluetoothStateMonitorProvider, eventTrackerProvider, helperProvider);
	}
}
