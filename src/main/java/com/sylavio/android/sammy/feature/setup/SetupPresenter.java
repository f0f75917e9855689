/*
 * Runs the setup screen: it keeps scan results the device manager does not already hold, maps scan
 * failures to screens, and pairs the device the user picks. Pairing is a round trip: a device from
 * SetupState's added stream is posted on the event bus as a DeviceInfoEvent, the matching
 * SammyConnection.ReadyEvent returns through onEventMainThread, and that method puts 0, 1 or 2 on
 * resultSubject, which attach turns into success, failure or bond-error screens; selectedDevice
 * joins the two halves.
 */
package com.sylavio.android.sammy.feature.setup;

import android.bluetooth.BluetoothDevice;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.core.feature.setup.SetupException;
import com.sylavio.android.core.feature.setup.SetupStateException;
import com.sylavio.android.sammy.ble.InitialisationError;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyConnection;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SetupPresenter extends SubscriptionPresenter<SetupPresenter.View2>
{
	public interface View2
	{
		rx.Observable<rx.Notification<List<DeviceConnectionRequest>>> devices();

		rx.Observable<String> helpUrlRequests();

		void openHelp(String url);

		void startDeviceSearch(UUID uuid);

		void showCheckBluetooth();

		void showCheckLocation();

		void showDeviceList();

		void refreshPage();

		void showEmptyList();

		void showError();

		void showBondErrorBanner(Runnable onDismiss);

		void showPairingFailure(Runnable onRetry);

		void showPairingProgress();

		void showPairingSuccess(Runnable onDone);

		void retry();

		void hideProgress();

		void finishWithAddress(String address);

		void showBondError(int colour);
	}

	/**
	 * Result codes sent by onEventMainThread; as a PublishSubject it passes on only values sent
	 * after the current subscription was made.
	 */
	protected final rx.subjects.PublishSubject<Integer> resultSubject = rx.subjects.PublishSubject.create();
	private final SetupState state;
	private final DeviceManager deviceManager;
	private final BluetoothStateMonitor bluetoothStateMonitor;
	private final EventTracker eventTracker;
	private final rx.Scheduler helper;
	/**
	 * Device being paired: set when a pairing starts, cleared on failure; ready events for other
	 * addresses are ignored.
	 */
	private DeviceConnectionRequest selectedDevice;

	public SetupPresenter(SetupState state, DeviceManager deviceManager, BluetoothStateMonitor bluetoothStateMonitor,
						  EventTracker eventTracker, rx.Scheduler helper)
	{
		this.state = state;
		this.deviceManager = deviceManager;
		this.bluetoothStateMonitor = bluetoothStateMonitor;
		this.eventTracker = eventTracker;
		this.helper = helper;
	}

	@Override
	public void attach(final View2 view)
	{
		// The same EventBus.getDefault() object receives this presenter again in unsubscribePaused; keep
		// the two calls in step.
		de.greenrobot.event.EventBus.getDefault().register(this);

		addResumeSubscription(view.helpUrlRequests().subscribe(NameConsumer.create(view)));


		addResumeSubscription(state.nextClicks().subscribe(v -> view.refreshPage()));

		// SearchPresenter sends this on a search click, so it restarts the device search for
		// SammyCharacteristicHandler.serviceUuid.
		addResumeSubscription(state.backClicks().subscribe(v -> view.startDeviceSearch(SammyCharacteristicHandler.serviceUuid)));

		addResumeSubscription(view.devices().subscribe(notification ->
		{
			// scan results: keep only the devices that have not been added yet
			if (notification.isOnNext())
			{
				// Example: a scan of [A, B] where A is already stored gives [B] and the list view;
				// if every device is stored the list is empty and the empty state shows.
				List<DeviceConnectionRequest> list = filterNewDevices(notification.getValue());
				// Stored before the view changes so SearchPresenter's subscription shows the same
				// filtered list.
				state.setDevices(list);
				if (list.isEmpty())
				{
					view.showEmptyList();
				}
				else
				{
					view.showDeviceList();
				}
			}
			// the scan failed: show the error that fits the cause
			else if (notification.isOnError())
			{
				final Throwable error = notification.getThrowable();
				// SetupException leads to the check-Bluetooth screen, SetupStateException to
				// check-location, and anything else to the generic error.
				if (error instanceof SetupException)
				{
					view.showCheckBluetooth();
				}
				else if (error instanceof SetupStateException)
				{
					view.showCheckLocation();
				}
				else
				{
					view.showError();
				}
			}
		}));

		// Progress shows on the emitting thread; observeOn moves the logging, the selectedDevice
		// update and the bus post onto helper.
		addResumeSubscription(state.addedDevices().doOnNext(device -> view.showPairingProgress()).observeOn(helper).switchMap(device -> {
			eventTracker.logPeripheralEvent("EventAddDevice", device.getAddress());
			selectedDevice = device;
			de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.DeviceInfoEvent(device));
			// switchMap drops the previous resultSubject subscription on each new device, so
			// results are only acted on for the latest pairing.
			return resultSubject;
		}).subscribe(integer -> {
			// Values other than 0, 1 and 2 do nothing.
			switch (integer)
			{
				case 0: // connection ready
					view.showPairingSuccess(() -> view.finishWithAddress(selectedDevice.getAddress()));
					break;

				case 1: // disconnected before becoming ready
					selectedDevice = null;
					view.showPairingFailure(() -> {
						view.hideProgress();
						view.retry();
					});
					break;

				case 2: // initialisation error
					// Must come before selectedDevice is cleared on the next line, which would
					// leave nothing to read the colour from.
					view.showBondError(SammyCharacteristicHandler.parseColour(selectedDevice.getData()).lightColour);
					selectedDevice = null;
					view.hideProgress();
					view.showBondErrorBanner(RestartRunnable.create(view));
					break;
			}
		}));

		// Only false states pass, so Bluetooth being turned off hides progress and shows the
		// check-Bluetooth screen.
		addResumeSubscription(bluetoothStateMonitor.observeState().filter(enabled -> !enabled).subscribe(enabled -> {
			view.hideProgress();
			view.showCheckBluetooth();
		}));
	}

	@Override
	public void unsubscribePaused()
	{
		super.unsubscribePaused();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * Keeps, in scan order, each device for whose address the device manager returns null; an
	 * empty input gives an empty list.
	 */
	private List<DeviceConnectionRequest> filterNewDevices(List<DeviceConnectionRequest> devices)
	{
		List<DeviceConnectionRequest> newDevices = new ArrayList<>();
		for (DeviceConnectionRequest device : devices)
		{
			if (deviceManager.getDevice(device.getAddress()) == null)
			{
				newDevices.add(device);
			}
		}
		return newDevices;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(SammyConnection.ReadyEvent event)
	{
		// Ignored when no pairing is in progress or the event is for another address.
		if (selectedDevice != null && selectedDevice.getAddress().equals(event.address))
		{
			if (event.connection.getState() == SammyConnection.InitState.DISCONNECTED)
			{
				boolean bonded = event.connection.getDevice().getBondState() == BluetoothDevice.BOND_BONDED;
				InitialisationError error = event.connection.getInitError();
				// An init error gives result 2; the two known types get their own reason text, and
				// any other is logged as unknown.
				if (error != null)
				{
					String reason;
					switch (error.getType())
					{
						case CONNECTION_REFUSED:
							reason = "connection-refused";
							break;

						case BOND_VERIFY_FAILED:
							reason = "bond-verification-failed";
							break;

						default:
							reason = "unknown";
							break;
					}

					timber.log.Timber.e("Bonding connection failed: %s", reason);
					eventTracker.logAddDeviceError(event.address, reason, bonded);
					resultSubject.onNext(2);
				}
				else
				{
					String reason;
					// With no init error the timeout flag alone picks the reason, and the result
					// is 1.
					if (event.connection.isTimedOut())
					{
						reason = "disconnection-timeout";
					}
					else
					{
						reason = "disconnection-forced";
					}

					timber.log.Timber.e("Bonding connection failed: %s", reason);
					eventTracker.logAddDeviceError(event.address, reason, bonded);
					resultSubject.onNext(1);
				}
			}
			else if (event.connection.getState() == SammyConnection.InitState.READY)
			{
				timber.log.Timber.d("Bonding connection succeeded");
				resultSubject.onNext(0);
			}
		}
	}
}
