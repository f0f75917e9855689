package com.sylavio.android.bluetooth2;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base service for managing BLE connections to devices
 */
public abstract class BleConnectionService extends Service {

    /**
     * Application context rather than the service itself, so holders of this field do not keep the
     * service alive.
     */
    protected Context context;
    protected BluetoothAdapter bluetoothAdapter;

    private BluetoothManager bluetoothManager;
    /**
     * Keyed by device address. There is at most one manager per address, and connectToDevice
     * ignores an address that is already present.
     */
    private final Map<String, BleGattManager> connections = new HashMap<>();
    /**
     * Extra listeners are attached to every connection, both existing ones and ones created later.
     */
    private final List<BleGattManager.BleGattListener> callbacks = new ArrayList<>();
    
    private Handler handler;

    /**
     * Listens to every connection this service creates, before any external callbacks.
     */
    private BleGattManager.BleGattListener gattCallback = new BleGattManager.BleGattListener() {
        @Override
        public void onConnectionStateChanged(final BleGattManager gatt, final int status, final int newState) {
            final String address = gatt.getDevice().getAddress();

            timber.log.Timber.d("onConnectionStateChange: " + address + " " + newState);

            // Validate connection
            if(!connections.containsValue(gatt)) {
                timber.log.Timber.e("Connection state change received for un-managed connection: " + address + ". " +
                        "Closing gatt.");
                gatt.close();
                return;
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if(status == BluetoothGatt.GATT_SUCCESS) {
                    // We successfully connected
                    handleConnectionState(gatt, true);
                }
                else {
                    timber.log.Timber.e("Connection attempt failed for: " + address);
                    handleConnectionState(gatt, false);
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handleConnectionState(gatt, false);
            }
        }

        @Override
        public void onServicesDiscovered(BleGattManager gatt, int status) {
            final String address = gatt.getDevice().getAddress();

            // Validate connection
            if(!connections.containsValue(gatt)) {
                timber.log.Timber.e("Services discovery callback received for un-managed connection: " + address + ". " +
                        "Closing gatt.");
                gatt.close();
                return;
            }

            // Subclasses get this hook only for connections still in the map.
            BleConnectionService.this.onServicesDiscovered(gatt, status);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Register intents for watching Bluetooth state
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);

        // Connection attempts are posted to this handler, so managers are created and connected on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister bluetooth intent and shut down connections
        unregisterReceiver(bluetoothReceiver);
        closeAllConnections();
    }

    /**
     * Turning the adapter on does nothing. Connections must be requested again.
     */
    protected void handleAdapterState(boolean on) {
        if(!on)
            closeAllConnections();
    }

    /**
     * Close all open connections and disconnect the BluetoothGatt
     */
    private void closeAllConnections() {
        synchronized (connections) {
            // Iterate over a copy, handleConnectionState removes entries from the map
            for (final BleGattManager gatt : new ArrayList<>(connections.values())) {
                timber.log.Timber.d("closeAllConnections: closing " + gatt.getDevice().getAddress());
                gatt.close();
                // Reports each device as disconnected, so subclass overrides see every connection
                // end.
                handleConnectionState(gatt, false);
            }

            // Remove all from collection
            connections.clear();
        }
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to STATE_OFF and therefore closes all connections.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

                // Only react to the adapter being fully on or off
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF)
                    handleAdapterState(state == BluetoothAdapter.STATE_ON);

            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                final String address = device.getAddress();

                // Find the connection (if we have one) and pass on its bond state
                BleGattManager gatt = connections.get(address);
                if (gatt != null)
                    gatt.logBondState(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
            }
        }
    };

    /**
     * Check if Android has a GATT connection to the given device
     */
    public boolean isConnectedToDevice(final String address) {
        // If bluetooth is disabled, return false
        if (!bluetoothAdapter.isEnabled())
            return false;

        // Check if android thinks it's connected to the device
        for (BluetoothDevice device : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT))
            if (device.getAddress().equals(address))
                return true;

        return false;
    }

    /**
     * Retrieve a connection that BleConnectionService is managing
     * @param address The bluetooth address
     */
    protected BleGattManager getConnection(String address) {
        // Returns null when the address is not managed.
        return connections.get(address);
    }

    /**
     * Connect to the remote device
     */
    protected void connect(BluetoothDevice device) {
        // Uses connection type 0 and empty data.
        connectToDevice(new DeviceConnectionRequest(device, 0, new byte[0]));
    }

    protected void connectToDevice(final DeviceConnectionRequest request) {
        final BluetoothDevice device = request.getDevice();
        final String address = device.getAddress();

        // Make sure we are not already connecting to this device
        BleGattManager connection = connections.get(address);
        if (connection != null) {
            // Ignore this request
            timber.log.Timber.e("A connection already exists for: " + address + " Ignoring connection request.");
            return;
        }

        // Connect in the UI thread
        timber.log.Timber.d("Connect to device in UI thread: " + device);
        // Until this runnable runs, the address is not in the map yet.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Try to connect
                BleGattManager gatt = createGattConnection(request);
                // Listeners are attached and the entry is stored before connect(). A first state
                // change then passes the containsValue check and reaches every listener.
                gatt.addListener(gattCallback);
                for (BleGattManager.BleGattListener listener : callbacks) {
                    gatt.addListener(listener);
                }
                connections.put(address, gatt);
                gatt.connect(context);
            }
        });
    }

    /**
     * Subclasses override this to supply their own manager for a request.
     */
    protected BleGattManager createGattConnection(DeviceConnectionRequest request) {
        return new BleGattManager(request);
    }

    protected boolean disconnect(final String address) {
        // If we are not connected to this device, return false
        if (!connections.containsKey(address))
            return false;

        // Otherwise, tell gatt to disconnect
        connections.get(address).disconnect();
        return true;
    }

    /**
     * Remove the BleGattManager from the open connections when it is disconnected
     * @param gatt The connection to track
     * @param connected Whether to remove this (disconnected) gatt
     */
    protected void handleConnectionState(BleGattManager gatt, boolean connected) {

        // If disconnected, clean up
        if (!connected)
            connections.remove(gatt.getDevice().getAddress());
    }

    /**
     * Sends an asynchronous read characteristic request to Android
     * @return true if a connection for the address exists
     */
    public boolean readCharacteristic(String address, UUID serviceUuid, UUID readCharacteristicUuid) {
        if (connections.containsKey(address)) {
            connections.get(address).readCharacteristic(serviceUuid, readCharacteristicUuid);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Sends an asynchronous write characteristic request to Android
     * @return true if a connection for the address exists
     */
    public boolean writeCharacteristic(String address, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        if (connections.containsKey(address)) {
            connections.get(address).writeCharacteristic(serviceUuid, characteristicUuid, data);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Asks the connection for the given address; false if there is none
     */
    public boolean isConnectionReady(String address) {
        // The result is whatever readRssi() returns for that connection.
        if(connections.containsKey(address))
            return connections.get(address).readRssi();
        return false;
    }

    /**
     * Sends an asynchronous notify characteristic request to Android
     * @return true if a connection for the address exists
     */
    public boolean setCharacteristicNotification(String address, UUID serviceUuid, UUID characteristicUuid, boolean enabled) {
        if (connections.containsKey(address)) {
            connections.get(address).setNotificationEnabled(serviceUuid, characteristicUuid, enabled);
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * A listener already present, by equals, is not added twice.
     */
    public void addCallback(BleGattManager.BleGattListener callback) {
        if(!callbacks.contains(callback)) {
            callbacks.add(callback);
            for (BleGattManager gatt : connections.values()) {
                gatt.addListener(callback);
            }
        }
    }

    /**
     * @return Number of current connections
     */
    protected int getConnectionCount() {
        // Counts connections still being set up, because entries are stored before connect().
        return connections.size();
    }

    /**
     * Empty by default. It runs only for connections present in the map.
     */
    protected void onServicesDiscovered(BleGattManager gatt, int status) {

    }

}
