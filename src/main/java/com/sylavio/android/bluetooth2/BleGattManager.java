/*
 * Manages one Bluetooth LE GATT connection and sends each characteristic read, write and
 * notification change through a CommandQueue, so one such operation is outstanding at a time.
 * connect() starts the link with a ten-second timeout. After a successful connection the manager
 * discovers services under its own ten-second timeout and only then unpauses the queue; any
 * disconnect clears and re-pauses the queue and closes the GATT. Results, including failures found
 * before a command is sent and queue timeouts reported with status 100000, reach subclasses
 * through protected hooks and then each registered BleGattListener. Commands and queue timeouts
 * run on the queue's scheduler threads, while the connection timers run on the main looper.
 */
package com.sylavio.android.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wrapper around a Bluetooth LE GATT connection.
 */
public class BleGattManager {
    /**
     * Posted by connect() and removed by the next connected or disconnected callback; if it fires
     * first, it forces a disconnect and a synthetic state callback.
     */
    private Runnable connectTimeoutTask;
    /**
     * Posted when service discovery starts and removed in onServicesDiscovered.
     */
    private Runnable serviceTimeoutTask;
    private boolean connected;
    /**
     * Set only by the connect timeout before its synthetic callback, so listeners handling that
     * callback can tell a timeout from an ordinary disconnect through isTimedOut.
     */
    private boolean timedOut;
    /**
     * Set by connect() and replaced by the handle each connection callback supplies; it is visible
     * to subclasses.
     */
    protected BluetoothGatt gatt;
    private DeviceConnectionRequest device;
    private Handler mainHandler;
    /**
     * Starts paused in the constructor and is unpaused only after a successful service discovery.
     */
    private CommandQueue commandQueue;
    private final List<BleGattListener> listeners = new ArrayList<>();

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Adopts the callback's handle, so later commands and the null check below use it; the
            // connect timeout passes the field's own value back in here.
            BleGattManager.this.gatt = gatt;

            // Status 100000 marks a connection timeout.
            if ((gatt == null || gatt.getDevice() == null) && status != 100000) {
                com.crashlytics.android.Crashlytics.logException(new NullPointerException("BluetoothGatt or BluetoothDevice null. BluetoothGatt: " + gatt));
            }

            timber.log.Timber.d("Device connection changed. State: " + newState + ", status: " + status + " Address: " + device.getAddress());

            // With no handle there is nothing to clear, pause or close, but the hook and listeners
            // below are still told of the change.
            if (BleGattManager.this.gatt != null) {
                // Every state change, including a fresh connection, drops pending commands and
                // cancels the running command's timeout, so callers must re-issue their work after
                // reconnecting.
                commandQueue.clear();

                if (newState == BluetoothProfile.STATE_CONNECTING) {
                    // A connection is in progress.
                } else {
                    // Either connected or disconnected.
                    // Remove the connection time out as either action has succeeded.

                    mainHandler.removeCallbacks(connectTimeoutTask);

                    // Example: STATE_CONNECTED with GATT_SUCCESS starts service discovery;
                    // STATE_CONNECTED with any other status forces a disconnect instead.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            connected = true;

                            // This triggers onServicesDiscovered on success
                            discoverServices();
                        } else {
                            timber.log.Timber.e("Connection failed for: " + device.getAddress());

                            // Force a disconnect.
                            disconnect();
                        }
                    } else {
                        // Pause the queue while waiting for services to be discovered again.
                        commandQueue.setPaused(true);

                        // Close the GATT when the peripheral is disconnected or the connection attempt failed.
                        close();
                    }
                }
            }

            // The subclass hook runs before the listeners, and both run even when the handle is
            // null.
            BleGattManager.this.onConnectionStateChanged(BleGattManager.this.gatt, status, newState);

            for (BleGattListener listener : listeners) {
                listener.onConnectionStateChanged(BleGattManager.this, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Remove the service discovery timeout task.
            mainHandler.removeCallbacks(serviceTimeoutTask);

            // After a failed discovery the queue stays paused, so queued commands wait until a
            // later discovery succeeds or the queue is cleared.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Resume the GATT operation queue when service discovery succeeds.
                commandQueue.setPaused(false);
            }

            notifyServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Completing first lets the queue start the next command before the listeners react.
            commandQueue.onCommandComplete();

            notifyCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            commandQueue.onCommandComplete();

            notifyCharacteristicWrite(gatt, characteristic, status);
        }

        // Notifications are unsolicited, so they leave the queue untouched.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            for (BleGattListener listener : listeners) {
                listener.onCharacteristicChanged(BleGattManager.this, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            commandQueue.onCommandComplete();

            notifyDescriptorWrite(gatt, descriptor, status);
        }

        // RSSI reads bypass the queue (see readRssi), so this result doesn't advance it.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            for (BleGattListener listener : listeners) {
                listener.onRssiRead(BleGattManager.this, rssi, status);
            }
        }
    };

    /**
     * The request supplies the BluetoothDevice, its address for log lines and the raw bytes
     * returned by getDeviceBytes.
     */
    public BleGattManager(DeviceConnectionRequest device) {
        this.device = device;

        mainHandler = new Handler(Looper.getMainLooper());
        // Runs on the main looper ten seconds after connect() unless a connected or disconnected
        // callback removed it first. It feeds a synthetic callback with status 100000 and newState
        // 0, which is BluetoothProfile.STATE_DISCONNECTED, so the normal disconnect path clears
        // and pauses the queue and closes the GATT.
        connectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                timber.log.Timber.e("Time out connecting to: " + device.getAddress());

                timedOut = true;

                disconnect();
                gattCallback.onConnectionStateChange(gatt, 100000, 0);
            }
        };

        // Fires if onServicesDiscovered hasn't arrived within ten seconds of a successfully
        // started discovery; the hook and listeners then see GATT_FAILURE.
        serviceTimeoutTask = new Runnable() {
            @Override
            public void run() {
                disconnect();
                notifyServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
            }
        };

        // Create the queue to pace GATT commands to the peripheral.
        commandQueue = new CommandQueue();
        // Commands enqueued before services are known wait here instead of running against an
        // undiscovered GATT.
        commandQueue.setPaused(true);
    }

    /**
     * Posts the timeout before calling connectGatt with autoConnect false, which makes a direct
     * connection attempt; the returned handle may later be replaced by the callbacks.
     */
    public void connect(Context context) {
        // Set the connection timeout if the connection doesn't happen fast enough.
        mainHandler.postDelayed(connectTimeoutTask, 10000);

        // Start connecting to the device.
        gatt = device.getDevice().connectGatt(context, false, gattCallback);
    }

    /**
     * Used only for logging; any value other than BOND_BONDING or BOND_BONDED, such as BOND_NONE,
     * is logged as not bonded.
     */
    public void logBondState(int bondState) {
        String bondStateStr;

        switch (bondState) {
            case BluetoothDevice.BOND_BONDING:
                bondStateStr = "bonding";
                break;
            case BluetoothDevice.BOND_BONDED:
                bondStateStr = "bonded";
                break;
            default:
                bondStateStr = "not bonded";
                break;
        }

        timber.log.Timber.d("Bond state: " + bondStateStr + " (" + bondState + ") for device: " + device.getAddress());
    }

    public BluetoothDevice getDevice() {
        return device.getDevice();
    }

    public byte[] getDeviceBytes() {
        return device.getData();
    }

    /**
     * Adding the same listener twice has no effect; listeners are called in the order they were
     * added.
     */
    public void addListener(BleGattListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The characteristic is looked up when this is called, not when the command runs, so services
     * must already be discovered; otherwise the failure is reported at once and nothing is queued.
     */
    public void readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        final BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);

        if (characteristic != null) {
            commandQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    // Runs on a queue scheduler thread. If the platform refuses to start the read,
                    // no onCharacteristicRead callback will follow, so the queue is advanced here
                    // by hand.
                    if (!gatt.readCharacteristic(characteristic)) {
                        timber.log.Timber.e("Error initiating characteristic read: " + String.valueOf(characteristicUuid));

                        // Advance the GATT operation queue.
                        commandQueue.onCommandComplete();
                        notifyCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
                    }
                }
            }, new CommandQueue.TimeoutListener() {
                @Override
                public void onTimeout() {
                    timber.log.Timber.e("Timed out reading characteristic: " + String.valueOf(characteristicUuid));
                    // The queue has already moved on by now; the hook and listeners get status 100000.
                    notifyCharacteristicRead(gatt, characteristic, 100000);
                }
            });
        } else {
            // The dummy carries the requested UUID with no properties or permissions, so listeners
            // can still tell which read failed.
            timber.log.Timber.e("Characteristic not present in available Services");
            // Pass in a dummy characteristic as the one we're looking for doesn't exist locally.
            notifyCharacteristicRead(gatt, new BluetoothGattCharacteristic(characteristicUuid, 0, 0), BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * Follows the same lookup, failure and timeout rules as readCharacteristic.
     */
    public void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);

        if (characteristic != null) {
            // The value is stored on the characteristic when the command runs, so a read of it
            // queued before this write can't overwrite the value sent.

            commandQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    characteristic.setValue(data);
                    // A refused write gets no onCharacteristicWrite callback, so the queue is
                    // advanced by hand and listeners get GATT_FAILURE.
                    if (!gatt.writeCharacteristic(characteristic)) {
                        timber.log.Timber.e("Error initiating characteristic write: " + String.valueOf(characteristicUuid));

                        // Advance the GATT operation queue.
                        commandQueue.onCommandComplete();

                        notifyCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_FAILURE);
                    }
                }
            }, new CommandQueue.TimeoutListener() {
                @Override
                public void onTimeout() {
                    timber.log.Timber.e("Timed out writing characteristic: " + String.valueOf(characteristicUuid));
                    notifyCharacteristicWrite(gatt, characteristic, 100000);
                }
            });
        } else {
            timber.log.Timber.e("Characteristic not present in available Services");
            // Pass in a dummy characteristic as the one we're looking for doesn't exist locally.
            notifyCharacteristicWrite(gatt, new BluetoothGattCharacteristic(characteristicUuid, 0, 0), BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * Unlike writeCharacteristic, this sets the descriptor value now rather than when the command
     * runs. Both the characteristic and its client configuration descriptor must exist; otherwise
     * listeners get GATT_FAILURE with a dummy descriptor and nothing is queued.
     */
    public void setNotificationEnabled(UUID serviceUuid, UUID characteristicUuid, boolean enabled) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);

        // Load the notification enable (or disable) descriptor off the characteristic.
        final BluetoothGattDescriptor descriptor = findDescriptor(serviceUuid, characteristicUuid, SammyCharacteristicHandler.CLIENT_CONFIG_UUID);

        if (characteristic != null && descriptor != null) {
            // Set the value to be written. Once written, onDescriptorWrite() releases the queue.
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

            // Book into the GATT operation queue.
            commandQueue.enqueue(new Runnable() {
                @Override
                public void run() {
                    // Set the notification locally, then write the descriptor to the device.
                    if (gatt.setCharacteristicNotification(characteristic, enabled)) {
                        // After this call the queue advances from onDescriptorWrite, or from the
                        // queue timeout if no descriptor callback arrives.
                        gatt.writeDescriptor(descriptor);
                    } else {
                        timber.log.Timber.e("Failed to change notification locally: " + String.valueOf(characteristic));

                        // Advance the GATT operation queue.
                        commandQueue.onCommandComplete();

                        notifyDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_FAILURE);
                    }
                }
            }, new CommandQueue.TimeoutListener() {
                @Override
                public void onTimeout() {
                    timber.log.Timber.e("Timed out setting notification: " + String.valueOf(characteristicUuid));
                    notifyDescriptorWrite(gatt, descriptor, 100000);
                }
            });
        } else {
            timber.log.Timber.e("Descriptor not present in available Services");
            // Pass in a dummy descriptor as the one we're looking for doesn't exist locally.
            notifyDescriptorWrite(gatt, new BluetoothGattDescriptor(SammyCharacteristicHandler.CLIENT_CONFIG_UUID, 0), BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * A missing gatt or service throws NullPointerException, which is logged and turned into null;
     * a present service that lacks the characteristic also yields null, but without a log line.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        try {
            BluetoothGattService sammyService = gatt.getService(serviceUuid);
            return sammyService.getCharacteristic(characteristicUuid);
        } catch (NullPointerException err) {
            timber.log.Timber.e("Characteristic not available on remote device: " + String.valueOf(characteristicUuid), err);
            return null;
        }
    }

    /**
     * Returns null when the characteristic is missing, through the NullPointerException from
     * calling getDescriptor on null, and also when the characteristic has no such descriptor.
     */
    private BluetoothGattDescriptor findDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        try {
            return findCharacteristic(serviceUuid, characteristicUuid).getDescriptor(descriptorUuid);
        } catch (NullPointerException err) {
            timber.log.Timber.e("Descriptor not available on remote device: " + String.valueOf(descriptorUuid), err);
            return null;
        }
    }

    /**
     * Calls the subclass hook first, then every listener in order; the write and
     * services-discovered helpers below work the same way.
     */
    private void notifyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onCharacteristicRead(gatt, characteristic, status);

        for (BleGattListener listener : listeners) {
            listener.onCharacteristicRead(this, characteristic, status);
        }
    }

    private void notifyCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        onCharacteristicWrite(gatt, characteristic, status);

        for (BleGattListener listener : listeners) {
            listener.onCharacteristicWrite(this, characteristic, status);
        }
    }

    /**
     * Descriptor writes have no subclass hook, so only the listeners hear about them.
     */
    private void notifyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        for (BleGattListener listener : listeners) {
            listener.onDescriptorWrite(this, descriptor, status);
        }
    }

    private void notifyServicesDiscovered(BluetoothGatt gatt, int status) {
        onServicesDiscovered(gatt, status);

        for (BleGattListener listener : listeners) {
            listener.onServicesDiscovered(this, status);
        }
    }

    /**
     * Bypasses the command queue; the returned boolean says whether the read started, and the
     * value arrives through the listeners' onRssiRead.
     */
    public boolean readRssi() {
        return gatt.readRemoteRssi();
    }

    /**
     * Called only after a successful connection. A refused start reports GATT_FAILURE at once and
     * leaves the queue paused; a started discovery arms the ten-second serviceTimeoutTask.
     */
    private boolean discoverServices() {
        boolean success = gatt.discoverServices();

        if (success) {
            mainHandler.postDelayed(serviceTimeoutTask, 10000);
        } else {
            timber.log.Timber.e("Service discovery failed to start");
            notifyServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        }

        return success;
    }

    /**
     * Both disconnect and close ignore a null handle; disconnect only asks the link to drop, while
     * close releases the handle and is called from the disconnected-state callback.
     */
    public void disconnect() {
        if (gatt != null) {
            timber.log.Timber.d("Disconnecting: " + device.getAddress());

            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            timber.log.Timber.d("Closing: " + device.getAddress());

            gatt.close();
        }
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public boolean isConnected() {
        return connected;
    }

    // Overridable client interface methods
    protected void onServicesDiscovered(BluetoothGatt gatt, int status) {
    }

    protected void onConnectionStateChanged(BluetoothGatt gatt, int status, int newState) {
    }

    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

    /**
     * Adapter with empty defaults, so a listener overrides only the events it needs; the manager
     * passes itself as the first argument.
     */
    public static class BleGattListener {
        public void onServicesDiscovered(BleGattManager gatt, int status) {
        }

        public void onRssiRead(BleGattManager gatt, int rssi, int status) {
        }

        public void onCharacteristicChanged(BleGattManager gatt, BluetoothGattCharacteristic characteristic) {
        }

        public void onCharacteristicRead(BleGattManager gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        public void onDescriptorWrite(BleGattManager gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        public void onConnectionStateChanged(BleGattManager gatt, int status, int newState) {
        }

        public void onCharacteristicWrite(BleGattManager gatt, BluetoothGattCharacteristic characteristic, int status) {
        }
    }
}
