/*
 * Runs a sticky background service that reconnects to the devices stored in DeviceDao and mirrors
 * what they report into DeviceDao, EventDao, the backend writer and user notifications. While
 * polling is on, a 10-second Handler loop calls connectToKnownDevices. In passive mode (mode 0,
 * when armingSettings is not foreground) polling stops and a wake-up alarm broadcast with a
 * growing delay is scheduled instead. Base-class connection and adapter callbacks, and several
 * EventBus handlers, lead into updateServiceState, which recomputes the mode, schedules the alarm,
 * and either refreshes the foreground notification or stops the service. Other components drive
 * GATT reads, writes and disconnects by posting the command event classes declared at the end.
 */
package com.sylavio.android.sammy.ble;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.R;
import com.sylavio.android.bluetooth.BleUuids;
import com.sylavio.android.bluetooth2.BleConnectionService;
import com.sylavio.android.bluetooth2.BleGattManager;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.core.feature.home.HomeActivity;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.sammy.analytics.Analytics;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.sammy.data.Event;
import com.sylavio.android.sammy.data.EventDao;
import com.sylavio.android.sammy.notify.NotificationBuilder;
import com.sylavio.android.sammy.notify.NotificationCenter;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class SammyScreamerService extends BleConnectionService {
    @Inject DeviceDataWriter bleController;
    @Inject DeviceManager motionRepository;
    @Inject ForegroundTracker armingSettings;
    @Inject AuthManager deviceSettings;
    @Inject EventTracker analyticsTracker;

    /**
     * Holds the backend write subscriptions started from event handlers. Clearing it in onDestroy
     * unsubscribes any still pending.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Holds only the armingSettings subscription made in onCreate, kept apart from the per-event
     * backend subscriptions.
     */
    private final rx.subscriptions.CompositeSubscription settingsSubscriptions = new rx.subscriptions.CompositeSubscription();
    private NotificationManager notificationManager;
    /**
     * The start intent from the last passive-mode start. It is kept until updateServiceState hands
     * it to completeWakefulIntent, so each one is completed once.
     */
    private Intent pendingWakeIntent;
    /**
     * Back-off delays for the reconnection alarm, indexed by retryIndex. Example: after a reset
     * the alarms fire after 10 s, then 20 s, then 40 s, then 60 s, and stay at 60 s because the
     * index is capped at the last slot.
     */
    private static final long[] retryDelaysMs = {10000, 20000, 40000, 60000};

    /**
     * 0 is passive mode and 1 is set when armingSettings reports foreground. It can also be taken
     * from the "extra_mode" start extra.
     */
    private int mode = 0;
    private int retryIndex = 0;
    /**
     * Along with foregroundText, this caches what is shown, so the notification is only rebuilt
     * when its text changes.
     */
    private boolean isForeground;
    private String foregroundText;
    private boolean isPolling;
    private android.os.Handler pollHandler;
    /**
     * Reschedules itself every 10 s on pollHandler until stopPolling removes it. Each run tries to
     * connect to known devices that have no connection.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            connectToKnownDevices();
            pollHandler.postDelayed(pollRunnable, 10000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The characteristic handler is registered so reads and notifications from every
        // connection can reach the onEvent handlers below.
        addCallback(new SammyCharacteristicHandler());

        // RSSI reads (asked for by ScanEvent) go out as ConnectionStateEvent: state = read status, count = RSSI.
        addCallback(new BleGattManager.BleGattListener() {
            @Override
            public void onRssiRead(BleGattManager connection, final int rssi, final int status) {
                de.greenrobot.event.EventBus.getDefault().post(new ConnectionStateEvent(connection.getDevice().getAddress(), status, rssi));
            }
        });

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers every public onEvent method of this service with EventBus, using priority 1.
        de.greenrobot.event.EventBus.getDefault().register(this, 1);

        // The no-argument Handler binds to the looper of the creating thread, so the poll runnable
        // runs on the service's main thread.
        pollHandler = new android.os.Handler();

        // Injection must finish before the subscription below, because that subscription reads
        // armingSettings.
        SammyScreamerComponentImpl.builder()
            .coreComponent(((SylaVioApplication)getApplicationContext()).getAppComponent())
            .build().injectMembers(this);

        // Each emission from armingSettings.acquire() re-applies connection intervals, or
        // disconnects devices, to match the new state.
        settingsSubscriptions.add(
                armingSettings.acquire()
                        .subscribe(o -> connectAllDevices(o))
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending poll runnable so the 10-second loop does not keep running after the
        // service is gone.
        stopPolling();
        settingsSubscriptions.clear();
        subscriptions.clear();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any pending reconnection alarm is dropped on every start. It is scheduled again only if
        // updateServiceState finds devices still to reconnect.
        cancelAlarm();

        if (intent != null) {
            // With no extra the current mode is kept. A non-zero mode resets the back-off, so the
            // next alarm uses the shortest delay.
            mode = intent.getIntExtra("extra_mode", mode);

            // 0 is the passive mode
            if (mode == 0) {
                pendingWakeIntent = intent;
            } else {
                resetRetryCount();
            }
        }

        if (!isPolling) {
            startPolling();
        }

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            timber.log.Timber.d("BT adapter is not powered up");
            updateServiceState();
        } else {
            // Brings stored connected flags back in line with live connections before checking
            // which devices still need connecting.
            closeAllConnections();

            // If devices still need connecting, the state update is left to the later connection,
            // toggle and adapter callbacks rather than done here.
            if (!hasDisconnectedDevices()) {
                timber.log.Timber.d("Service started but nothing to connect to");
                updateServiceState();
            }
        }

        // Lets listeners know that a start command has been processed, whether or not Bluetooth is
        // on.
        de.greenrobot.event.EventBus.getDefault().post(new SammyScreamerService.StartEvent());

        return START_STICKY;        // run until explicitly stopped.
    }

    @Override
    protected BleGattManager createGattConnection(DeviceConnectionRequest device) {
        // Every GATT connection the base service creates is a SammyConnection, which is built with
        // armingSettings and the connection request.
        return new SammyConnection(armingSettings, device);
    }

    private void closeAllConnections() {
        // Only devices flagged connected in the database but with no live connection are changed.
        // Flags for devices that are really connected are left as they are.
        List<Device> devices = DeviceDao.getAll();

        // Devices recorded as connected without a live connection are updated to disconnected.
        for (Device device : devices) {
            if (device.isConnected() && !isConnectedToDevice(device.getAddress()) ){
                timber.log.Timber.e("Updating connected device state to disconnected: " + device.getAddress());
                device.setConnected(false);
                DeviceDao.update(device);
            }
        }
    }

    /**
     * Recomputes the mode, schedules the reconnection alarm and stops the service once it is no
     * longer needed.
     */
    private void updateServiceState() {
        timber.log.Timber.d("*** update service ***");

        boolean hasDisconnected = hasDisconnectedDevices();
        boolean isBluetoothAvailable = (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
        boolean shouldStop;

        // While armingSettings reports foreground the service never stops from here. In passive
        // mode it may.
        if (armingSettings.isForeground()) {
            mode = 1;
            shouldStop = false;
        } else {
            mode = 0;

            // Stop when Bluetooth is off and nothing is connected, or when nothing is connected
            // and no device is left to reconnect.
            shouldStop =    (!isBluetoothAvailable && getConnectionCount() == 0) ||
                    (getConnectionCount() == 0 && !hasDisconnected);
        }

        // Comply with wakeful receiver protocol.
        if (pendingWakeIntent != null) {
            SammyScreamerWakefulReceiver.completeWakefulIntent(pendingWakeIntent);
            pendingWakeIntent = null;
        }

        if (mode == 0) {
            stopPolling();

            // If bluetooth is off, no point polling for BLE devices.  Also of no point polling if
            // all devices are connected.
            if (isBluetoothAvailable && hasDisconnected) {
                scheduleAlarm();

                // The alarm has already used the current index, so the increment only affects the
                // next schedule. Example: index 3 stays 3.
                retryIndex = Math.min(retryIndex + 1, retryDelaysMs.length-1);
            }
        }

        if (shouldStop) {
            timber.log.Timber.d("Service is no longer required. Stopping.");
            stopForeground(true);
            isForeground = false;
            foregroundText = null;
            // The foreground state is cleared before stopSelf so a later start begins from a clean
            // cache.
            stopSelf();
        } else {
            updateForegroundNotification();
        }
    }

    private void updateForegroundNotification() {
        boolean isBluetoothAvailable = (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
        // Foreground status needs Bluetooth on and at least one armed device. Otherwise any
        // foreground notification is removed.
        boolean isRunningForeground = DeviceDao.getArmedDevices().size() != 0 && isBluetoothAvailable;

        if (isRunningForeground) {
            String notificationText = buildNotificationText();

            // Rebuilding and re-posting happens only on the first show or when the device text
            // differs from what is displayed.
            if (!isForeground || !notificationText.equals(foregroundText)) {
                foregroundText = notificationText;

                Notification notification = buildNotification(foregroundText);

                if (!isForeground) {
                    startForeground(Integer.MAX_VALUE, notification);
                    isForeground = true;
                } else {
                    // Posting with the same id used by startForeground replaces the notification
                    // already shown.
                    notificationManager.notify(Integer.MAX_VALUE, notification);
                }
            }
        } else {
            if (isForeground) {
                stopForeground(true);
                isForeground = false;
                foregroundText = null;
            }
        }
    }

    private boolean connectToKnownDevices() {
        // When not foreground, only armed devices are connected. In foreground every stored device
        // without a connection is tried.
        boolean isScheduledCall = !armingSettings.isForeground();
        boolean hadDevices = false;

        for (Device device : DeviceDao.getAll()) {
            // Addresses with this prefix are never passed to getRemoteDevice or connect.
            if (device.getAddress().startsWith("dummy_address")) continue;

            BleGattManager connection = getConnection(device.getAddress());

            // A device that already has a connection object is skipped, whatever its state, so a
            // device is never connected twice.
            if (connection != null) {
                continue;
            }

            if (isScheduledCall && !device.isArmed()) {
                timber.log.Timber.d("Ignoring unarmed device: " + device.getAddress());
                continue;
            }

            BluetoothDevice btDevice = bluetoothAdapter.getRemoteDevice(device.getAddress());

            timber.log.Timber.d("Connect to device: "+device.getAddress());
            connect(btDevice);
            hadDevices = true;
        }

        return hadDevices;
    }

    private void startPolling() {
        pollHandler.post(pollRunnable);
        // The flag lets onStartCommand avoid posting a second copy of the runnable, which would
        // double the polling rate.
        isPolling = true;
    }

    private void stopPolling() {
        pollHandler.removeCallbacks(pollRunnable);
        isPolling = false;
    }

    private String buildNotificationText() {
        // Lists armed devices only, split by live connection. Example: "Bike" connected and "Shed"
        // not gives the connected-to text plus ` "Bike"`, then ". ", then the searching-for text
        // plus ` "Shed"`.
        StringBuffer connected = new StringBuffer();
        StringBuffer disconnected = new StringBuffer();

        for (Device device : DeviceDao.getArmedDevices()) {
            if (isConnectedToDevice(device.getAddress())) {
                if (connected.length() > 0) {
                    connected.append(", ");
                }

                connected.append(" \"" + device.getName() + "\"");
            } else {
                if (disconnected.length() > 0) {
                    disconnected.append(",");
                }

                disconnected.append(" \"" + device.getName() + "\"");
            }
        }

        if (connected.length() > 0) {
            connected.insert(0, context.getString(R.string.foreground_service_connected_to));
        }

        if (disconnected.length() > 0) {
            disconnected.insert(0, context.getString(R.string.foreground_service_searching_for));
        }

        // The ". " separator is added only when both parts are present, so a single part has no
        // trailing punctuation.
        if (connected.length() > 0 && disconnected.length() > 0) {
            connected.append(". ");
        }

        return connected.toString() + disconnected.toString();
    }

    private void scheduleAlarm() {
        // Schedule the alarm!
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Uses elapsed real time with wakeup, so the delay counts through deep sleep and the alarm
        // can wake the device.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + retryDelaysMs[retryIndex],
                createAlarmIntent());
    }

    private void cancelAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // An equal PendingIntent (same action and request code 0) is built so that AlarmManager
        // cancels the alarm scheduleAlarm set.
        am.cancel(createAlarmIntent());
    }

    private PendingIntent createAlarmIntent() {
        Intent intent = new Intent("com.sylavio.android.sammyscreamer");
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this action, so only one
        // reconnection alarm is pending at a time.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification buildNotification(String text) {
        // Low priority, with BigTextStyle so the full list of device names can be expanded.
        // Tapping it opens HomeActivity.
        return NotificationBuilder.createPendingBuilder(this, HomeActivity.class)
                .setSmallIcon(R.drawable.ic_notification_service)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentText(text)
                .setPriority(Notification.PRIORITY_LOW)
                .build();
    }

    @Override
    protected void handleConnectionState(BleGattManager connection, boolean connected) {
        super.handleConnectionState(connection, connected);

        timber.log.Timber.d("Device connected: " + connection.getDevice().getAddress() + " = " + connected);
        String address = connection.getDevice().getAddress();

        // Only disconnections are handled here. Connections are finished in the ReadyEvent handler
        // once the connection reports READY.
        if (!connected) {
            Device device = DeviceDao.findByAddress(address);

            if (device != null) {
                if (mode == 0) {
                    // A device dropping in passive mode starts the back-off again from the 10 s
                    // delay.
                    resetRetryCount();
                }

                // The DISCONNECTED event and notification come only on a transition from
                // stored-connected, so a repeated disconnect callback records nothing more.
                if (device.isConnected()) {
                    device.setConnected(false);
                    DeviceDao.update(device);

                    if (device.isArmed()) {
                        Event event = new Event(address, Event.EventType.DISCONNECTED);
                        EventDao.save(event);

                        if (!armingSettings.isForeground()) {
                            NotificationCenter.getInstance().postEvent(context, device, event);
                        }
                    }

                    // Re-posts the connection state. The ReadyEvent handler returns unless the
                    // connection is still READY and connected.
                    de.greenrobot.event.EventBus.getDefault().post(new SammyConnection.ReadyEvent((SammyConnection)connection));
                }
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new SammyConnection.ReadyEvent((SammyConnection)connection));
            }

            // Update the notification text or stop the service
            updateServiceState();
        }
    }

    @Override
    protected void handleAdapterState(boolean enabled) {
        super.handleAdapterState(enabled);

        // On Bluetooth returning, stale connected flags are cleared and the back-off restarts. On
        // Bluetooth going off, the poll loop is stopped.
        if (enabled) {
            timber.log.Timber.d("Bluetooth re-initialised, update scanner.");
            closeAllConnections();
            resetRetryCount();
        } else {
            stopPolling();
        }

        updateServiceState();

        de.greenrobot.event.EventBus.getDefault().post(new BluetoothStateEvent(enabled));
    }

    private boolean hasDisconnectedDevices() {
        // Which devices count depends on the mode: in foreground all stored devices, in passive
        // only armed ones. Each is counted if it has no connection object.
        int disconnectedCount = countDevices(!armingSettings.isForeground());
        timber.log.Timber.d("Num disconnected device: " + disconnectedCount);
        return disconnectedCount > 0;
    }

    private int countDevices(boolean armedOnly) {
        List<Device> sammyList = (armedOnly)? DeviceDao.getArmedDevices() : DeviceDao.getAll();
        int result = 0;

        for (Device device : sammyList) {
            BleGattManager connection = getConnection(device.getAddress());

            if (connection == null) {
                result++;
            }
        }

        return result;
    }

    private void updateConnectionInterval(String address) {
        SammyCharacteristicHandler.ConnectionInterval interval;
        // The interval follows armingSettings at call time: FAST in foreground, SLOW otherwise.
        if (armingSettings.isForeground()) {
            interval = SammyCharacteristicHandler.ConnectionInterval.FAST;
        } else {
            interval = SammyCharacteristicHandler.ConnectionInterval.SLOW;
        }

        timber.log.Timber.d("Setting connection interval to: " + interval + " for: " + address);

        // Write the connection interval matching the current mode
        ConnectionParamsEvent event = SammyCharacteristicHandler.createIntervalWrite(address, interval);
        // The write goes straight to the connection; the built event is only used to carry the
        // UUIDs and value.
        writeCharacteristic(address, event.serviceUuid, event.characteristicUuid, event.value);
    }

    public void onEvent(SammyConnection.ReadyEvent event) {
        // Both guards are needed because this handler also gets the ReadyEvents this service posts
        // itself on disconnect.
        if (event.connection.getState() != SammyConnection.InitState.READY) {
            return;
        }

        if (!isConnectedToDevice(event.address)) {
            return;
        }

        String address = event.connection.getDevice().getAddress();

        Device d = DeviceDao.findByAddress(address);

        timber.log.Timber.d("Connection ready for: " + address);

        // Create a record for this sammy if it's not already known.
        if (d == null) {
            // An unknown device gets a default name from its colour, and is registered through
            // motionRepository. Errors are only logged.
            d = createDeviceFromConnection(event.connection);

            subscriptions.add(motionRepository.addDevice(d)
                    .subscribe(rx.functions.Actions.empty(), error -> timber.log.Timber.e(error, "Error updating relationship")));
        }

        // Post a local notification
        if (d.isArmed()) {
            Event e = new Event(d.getAddress(), Event.EventType.CONNECTED);
            EventDao.save(e);

            if (!armingSettings.isForeground()) {
                NotificationCenter.getInstance().postEvent(context, d, e);
            }
        }

        // Finally mark the device as connected
        d.setConnected(true);
        DeviceDao.update(d);

        readDeviceCharacteristics(d);
    }

    private Device createDeviceFromConnection(BleGattManager connection) {
        Device d;
        SammyCharacteristicHandler.Colour colour = SammyCharacteristicHandler.parseColour(connection.getDeviceBytes());
        // Example: when countByColour returns 1, the name becomes the colour label followed by "
        // 2". A count of 0 gives the bare label.
        String defaultName = getString(colour.labelRes);
        int similarDevices = DeviceDao.countByColour(colour);

        if (similarDevices > 0) {
            defaultName += " " + (similarDevices + 1);
        }

        d = new Device(connection.getDevice().getAddress(), defaultName, colour);

        return d;
    }

    private void readDeviceCharacteristics(Device d) {
        String address = d.getAddress();

        // Counter and battery are read on every connection. The device-information reads below are
        // skipped once a value is stored: -1 marks a missing serial number, and null a missing
        // revision.
        readCharacteristic(address, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.counterUuid);
        readCharacteristic(address, SammyCharacteristicHandler.batteryServiceUuid, SammyCharacteristicHandler.batteryLevelUuid);

        if (d.getSerialNumber() == -1L) {
            readCharacteristic(address, BleUuids.deviceInformationService, BleUuids.serialNumber);
        }

        if (d.getHardwareRevision() == null) {
            readCharacteristic(address, BleUuids.deviceInformationService, BleUuids.hardwareRevision);
        }

        if (d.getFirmwareRevision() == null) {
            readCharacteristic(address, BleUuids.deviceInformationService, BleUuids.firmwareRevision);
        }

        // The toggle, colour and level reads run only when walkthroughState is non-zero.
        if (d.getWalkthroughState() != 0) {
            readCharacteristic(address, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.toggleUuid);
            readCharacteristic(address, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.colourUuid);
            readCharacteristic(address, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.levelUuid);
        }
    }

    private void resetRetryCount() {
        retryIndex = 0;
    }

    public void onEvent(SammyCharacteristicHandler.ToggleEvent event) {
        // A failed read or write leaves the stored armed state untouched.
        if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.WRITE_FAILED || event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.READ_FAILED) {
            return;
        }

        Device d = DeviceDao.findByAddress(event.address);

        if (d != null) {
            d.setArmed(event.value);

            // Notifications on the lastSeen characteristic are turned on when armed and off when
            // disarmed.
            setCharacteristicNotification(event.address, SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.lastSeenUuid, event.value);

            if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.WRITE) {
                EventDao.save(new Event(event.address, event.value ? Event.EventType.ARMED : Event.EventType.DISARMED));

                if (event.value) {
                    // Arming through a write restarts the motion count and the armed timestamp
                    // from which movementsSinceArmed is counted.
                    d.setMovementsSinceArmed(0);
                    d.setArmedTime(System.currentTimeMillis());
                }
            }

            DeviceDao.update(d);
            subscriptions.add(bleController.saveArmed(d)
                    .subscribe(rx.functions.Actions.empty(), error -> timber.log.Timber.e(error, "Error updating armed state")));

            if (!d.isArmed()) {
                // In passive mode a disarmed device is disconnected, since passive polling only
                // reconnects armed devices.
                if (!armingSettings.isForeground()) {
                    timber.log.Timber.e("Disarmed device is connected in passive mode");
                    disconnect(event.address);
                }
            }
        }

        // Runs even when the address is unknown, so the notification text and stop decision always
        // follow a toggle.
        updateServiceState();
    }

    public void onEvent(SammyCharacteristicHandler.TimestampEvent event) {
        // This handler stores event.value as the serial number. Only successful reads are handled;
        // writes and failures are ignored.
        if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.READ) {
            Device d = DeviceDao.findByAddress(event.address);

            if (d != null) {
                d.setSerialNumber(event.value);
                DeviceDao.update(d);
                saveDeviceInformation(d);
            }
        }
    }

    public void onEvent(SammyCharacteristicHandler.TextEvent event) {
        // This handler stores event.value as the hardware revision. Only successful reads are
        // handled.
        if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.READ) {
            Device d = DeviceDao.findByAddress(event.address);

            if (d != null) {
                d.setHardwareRevision(event.value);
                DeviceDao.update(d);
                saveDeviceInformation(d);
            }
        }
    }

    public void onEvent(SammyCharacteristicHandler.StringValueEvent event) {
        // This handler stores event.value as the firmware revision. Only successful reads are
        // handled.
        if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.READ) {
            Device d = DeviceDao.findByAddress(event.address);

            if (d != null) {
                d.setFirmwareRevision(event.value);
                DeviceDao.update(d);
                saveDeviceInformation(d);
            }
        }
    }

    private void saveDeviceInformation(Device d) {
        // The three device-information handlers all call this, so tracking and the backend save
        // happen only once the last of the three values has arrived.
        if (d.getHardwareRevision() != null &&
                d.getFirmwareRevision() != null &&
                d.getSerialNumber() != -1L) {

            Analytics.track("EventDeviceInformation", analyticsTracker.peripheralParams(d.getAddress())
                    .with("SerialNumber", d.getSerialNumber())
                    .with("HardwareRevision", d.getHardwareRevision())
                    .with("FirmwareRevision", d.getFirmwareRevision()));

            subscriptions.add(bleController.saveDeviceInfo(d)
                    .subscribe(rx.functions.Actions.empty(), error -> timber.log.Timber.e(error, "Error updating sammy")));
        }
    }

    public void onEvent(SammyCharacteristicHandler.ColourEvent event) {
        // Stores event.value as the device's sensitivity after any successful read or write, and
        // sends it to the backend.
        if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.WRITE_FAILED || event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.READ_FAILED) {
            return;
        }

        Device d = DeviceDao.findByAddress(event.address);

        if (d != null) {
            d.setSensitivity(event.value);
            DeviceDao.update(d);

            subscriptions.add(bleController.saveSensitivity(d)
                    .subscribe(rx.functions.Actions.empty(), error -> timber.log.Timber.e(error, "Error updating sensitivity")));
        }
    }

    public void onEvent(SammyCharacteristicHandler.LevelEvent event) {
        // Stores event.value as the device's volume after any successful read or write, and sends
        // it to the backend.
        if (event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.WRITE_FAILED || event.operation == SammyCharacteristicHandler.CharacteristicEvent.Operation.READ_FAILED) {
            return;
        }

        Device d = DeviceDao.findByAddress(event.address);

        if (d != null) {
            d.setVolume(event.value);
            DeviceDao.update(d);

            subscriptions.add(bleController.saveVolume(d)
                    .subscribe(rx.functions.Actions.empty(), error -> timber.log.Timber.e(error, "Error updating volume")));
        }
    }

    public void onEvent(SammyCharacteristicHandler.CounterEvent event) {
        Device d = DeviceDao.findByAddress(event.address);

        // A zero count means no motion was recorded while disconnected, so nothing is stored.
        // Example: a value of 3 saves one DISCONNECTED_MOTION event carrying 3 and adds 3 to
        // movementsSinceArmed.
        if (event.value > 0 && d != null) {
            Analytics.track("EventDisconnectedMotionDetected", analyticsTracker.peripheralParams(d.getAddress())
                    .with("Count", event.value));
            // One backend increment call is made per event, whatever the count value.
            incrementMotionCount(d);

            Event e = new Event(event.address, Event.EventType.DISCONNECTED_MOTION, event.value);
            EventDao.save(e);

            d.setMovementsSinceArmed(d.getMovementsSinceArmed() + event.value);
            DeviceDao.update(d);

            if (!armingSettings.isForeground()) {
                NotificationCenter.getInstance().postEvent(context, d, e);
            }

            motionRepository.notifyDisconnectedMotion(d);
        }
    }

    public void onEvent(SammyCharacteristicHandler.BatteryEvent event) {
        Device d = DeviceDao.findByAddress(event.address);

        if (d != null) {
            Analytics.track("EventBattery", analyticsTracker.peripheralParams(d.getAddress())
                    .with("Level", event.value));
            d.setBatteryLevel(event.value);
            DeviceDao.update(d);

            // The device is saved twice: first with the new battery level, then with the warning
            // level updated by updateBatteryWarningLevel.
            if (d.isBatteryWarningDue()) {
                d.updateBatteryWarningLevel();
                DeviceDao.update(d);

                Event e = new Event(event.address, Event.EventType.BATTERY_LOW);
                EventDao.save(e);

                if (!armingSettings.isForeground()) {
                    NotificationCenter.getInstance().postEvent(context, d, e);
                }

                motionRepository.notifyBatteryLow(d);

                // BatteryLowEvent goes out on EventBus for other listeners after the local event,
                // notification and repository call.
                de.greenrobot.event.EventBus.getDefault().post(new BatteryLowEvent(d.getAddress()));
            }
        }
    }

    public void onEvent(SammyCharacteristicHandler.ThrottledEvent event) {
        Device d = DeviceDao.findByAddress(event.address);

        if (d != null) {
            Analytics.track("EventMotionDetected", analyticsTracker.peripheralParams(d.getAddress()));
            incrementMotionCount(d);

            Event e = new Event(event.address, Event.EventType.MOTION_DETECTED);
            EventDao.save(e);

            // Each throttled motion event adds exactly one to movementsSinceArmed. The counter
            // handler instead adds the reported count.
            d.setMovementsSinceArmed(d.getMovementsSinceArmed() + 1);
            DeviceDao.update(d);

            if (!armingSettings.isForeground()) {
                NotificationCenter.getInstance().postEvent(context, d, e);
            }

            motionRepository.notifyMotionDetected(d);
        }
    }

    private void incrementMotionCount(Device device) {
        subscriptions.add(bleController.incrementMotionCount(device)
                .subscribe(rx.functions.Actions.empty(), error -> timber.log.Timber.e(error, "Error updating motion detected")));
    }

    private void connectAllDevices(boolean donwscale) {
        for (Device d : DeviceDao.getAll()) {
            // With a true value every device gets its interval rewritten. With false, armed
            // devices are rewritten and unarmed ones are disconnected.
            if (donwscale || d.isArmed()) {
                updateConnectionInterval(d.getAddress());
            } else {
                disconnect(d.getAddress());
            }
        }

        // Only the false case re-evaluates the service state, since disconnecting devices may
        // leave it with nothing to do.
        if (!donwscale) {
            updateServiceState();
        }
    }

    public void onEvent(ConnectEvent event) {
        // Reads the given characteristic on the device at event.address.
        readCharacteristic(event.address, event.serviceUuid, event.characteristicUuid);
    }

    public void onEvent(ConnectionParamsEvent event) {
        // Writes event.value to the given characteristic. The connection-interval update uses the
        // same fields.
        writeCharacteristic(event.address, event.serviceUuid, event.characteristicUuid, event.value);
    }

    public void onEvent(ScanEvent event) {
        isConnectionReady(event.address);
    }

    public void onEvent(ConnectDeviceEvent event) {
        // Enables or disables notifications on the given characteristic according to the event's
        // armed flag.
        setCharacteristicNotification(event.address, event.serviceUuid, event.characteristicUuid, event.armed);
    }

    public void onEvent(DeviceInfoEvent event) {
        // Starts a connection from the given request through the base service.
        connectToDevice(event.connection);
    }

    public void onEvent(ForgetDeviceEvent event) {
        // Disconnects the device at event.address. The stored record is left untouched here.
        disconnect(event.address);
    }

    public static class StartEvent {
    }

    /**
     * Built by the RSSI callback in onCreate.
     */
    public static class ConnectionStateEvent {
        public String address;
        public int count;
        public int state;

        /**
         * The parameter order (state, then count) differs from the field order, so callers must
         * pass the status before the RSSI.
         */
        public ConnectionStateEvent(final String address,  int state,  int count) {
            this.address = address;
            this.count = count;
            this.state = state;
        }
    }

    /**
     * Posted after every adapter change, once the service state has been updated.
     */
    public static class BluetoothStateEvent {
        public boolean enabled;

        public BluetoothStateEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Posted only when a battery warning is due, after the BATTERY_LOW event has been saved.
     */
    public static class BatteryLowEvent {
        public String address;

        public BatteryLowEvent(String address) {
            this.address = address;
        }
    }

    /* Service Commands */

    public static class ConnectEvent {
        /**
         * Address of the device whose characteristic the service reads.
         */
        public String address;
        public UUID serviceUuid;
        public UUID characteristicUuid;

        public ConnectEvent(String address, UUID serviceUuid, UUID characteristicUuid) {
            this.address = address;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
        }
    }


    /**
     * Also built by SammyCharacteristicHandler.createIntervalWrite for connection-interval
     * updates.
     */
    public static class ConnectionParamsEvent {
        public String address;
        public UUID serviceUuid;
        public UUID characteristicUuid;
        public byte[] value;

        public ConnectionParamsEvent(String address, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
            this.address = address;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
            this.value = value;
        }
    }

    /**
     * Handled by calling isConnectionReady for the address.
     */
    public static class ScanEvent {
        public String address;

        public ScanEvent(String address) {
            this.address = address;
        }
    }

    public static class ConnectDeviceEvent {
        public String address;
        public UUID serviceUuid;
        public UUID characteristicUuid;
        /**
         * Read directly by the service's handler, which can reach this private field because it is
         * a nested class.
         */
        private boolean armed;

        public ConnectDeviceEvent(String address, UUID serviceUuid, UUID characteristicUuid, boolean armed) {
            this.address = address;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
            this.armed = armed;
        }
    }

    public static class DeviceInfoEvent {
        /**
         * The request passed unchanged to connectToDevice.
         */
        public DeviceConnectionRequest connection;

        public DeviceInfoEvent(DeviceConnectionRequest connection) {
            this.connection = connection;
        }
    }

    public static class ForgetDeviceEvent {
        /**
         * The device at this address is disconnected.
         */
        public String address;

        public ForgetDeviceEvent(String address) {
            this.address = address;
        }
    }
}
