// Stands in for the BLE side of a Suzy device (see SuzyDevice) through Robolectric's Bluetooth
// shadows: it advertises service bb171000-2349-11e7-93ae-92361f002671 to every LE scan the app
// runs, accepts a GATT connection (that service and Device Information with 0x2A26), takes requests
// written to bb171001 in 16-byte chunks and answers each as notifications on bb171002. When the app
// bonds, it tells the app as the phone's Bluetooth stack would (ACTION_BOND_STATE_CHANGED).
package com.sylavio.android.stubs.suzy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SuzyBleSide {
    static final UUID SERVICE = UUID.fromString("bb171000-2349-11e7-93ae-92361f002671");
    static final UUID REQUESTS = UUID.fromString("bb171001-2349-11e7-93ae-92361f002671");
    static final UUID REPLIES = UUID.fromString("bb171002-2349-11e7-93ae-92361f002671");
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The firmware of its Bluetooth module (read as "bluetooth-version"). */
    private static final String BLUETOOTH_FIRMWARE = "2.1.0";
    private static final int NOTIFICATION_SIZE = 20;

    private final SuzyDevice device;
    private final String address;
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "suzy-ble");
        thread.setDaemon(true);
        return thread;
    });
    private BluetoothDevice bluetoothDevice;
    private Thread advertiser;

    SuzyBleSide(SuzyDevice device) {
        this.device = device;
        StringBuilder colons = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            colons.append(i == 0 ? "" : ":").append(device.getMac().substring(i, i + 2).toUpperCase());
        }
        this.address = colons.toString();
    }

    String address() {
        return address;
    }

    /** Advertises to the app's LE scans (and takes its GATT connections) while the device is on. */
    synchronized void present() {
        if (bluetoothDevice == null) {
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            ShadowBluetoothDevice shadow = Shadow.extract(bluetoothDevice);
            shadow.setName("Suzy");
            shadow.setCreatedBond(true);
            shadow.setGattConnectionInterceptor(this::accept);
        }
        if (advertiser == null || !advertiser.isAlive()) {
            advertiser = new Thread(this::advertise, "suzy-advertise");
            advertiser.setDaemon(true);
            advertiser.start();
        }
    }

    private void advertise() {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        byte[] record = scanRecord();
        int bondState = BluetoothDevice.BOND_NONE;
        while (device.isOn()) {
            try {
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(adapter.getLeScanCallbacks())) {
                    // Every registered scan callback gets this record with RSSI -52 each round,
                    // whatever service UUIDs its scan was started with. Android passes a
                    // startLeScan(UUID[], ...) scan only devices advertising those services, each
                    // with the RSSI it was received at.
                    scan.onLeScan(bluetoothDevice, -52, record);
                }
                // Bond changes are found by polling once a round, so the broadcast comes up to 300
                // ms late and misses a state that came and went in between. It also stops while
                // the device is off. A new advertise loop starts from BOND_NONE, so it broadcasts
                // BOND_BONDED again for a device that is already bonded. Android's stack
                // broadcasts each change once, as it happens.
                int now = bluetoothDevice.getBondState();
                if (now != bondState) {
                    Intent changed = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                            .putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice)
                            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, now)
                            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, bondState);
                    bondState = now;
                    RuntimeEnvironment.getApplication().sendBroadcast(changed);
                }
                Thread.sleep(300);
            } catch (InterruptedException stop) {
                return;
            } catch (RuntimeException busy) {
                // the set of scans changed under us: try again on the next round
            }
        }
    }

    /** Flags, the 128-bit service UUID (little-endian) and the name "Suzy". */
    private static byte[] scanRecord() {
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        byte[] name = "Suzy".getBytes(StandardCharsets.US_ASCII);
        ByteBuffer record = ByteBuffer.allocate(62);
        record.put(new byte[]{2, 0x01, 0x06});
        record.put((byte) 17).put((byte) 0x07).put(uuid.array());
        record.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        return record.array();
    }

    /** A new GATT connection from the app: it gets the device's services and its replies. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService suzy = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic requests = new BluetoothGattCharacteristic(REQUESTS,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic replies = new BluetoothGattCharacteristic(REPLIES,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        replies.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        suzy.addCharacteristic(requests);
        suzy.addCharacteristic(replies);
        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic firmware = new BluetoothGattCharacteristic(FIRMWARE_REVISION,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        firmware.setValue(BLUETOOTH_FIRMWARE.getBytes(StandardCharsets.US_ASCII));
        information.addCharacteristic(firmware);
        shadow.addDiscoverableService(suzy);
        shadow.addDiscoverableService(information);
        shadow.allowCharacteristicNotification(replies);
        shadow.setGattCallback(new Link(shadow.getGattCallback(), replies));
        // the link comes up a moment after the app asked for it
        radio.execute(() -> {
            if (device.isOn()) {
                gatt.connect();
            }
        });
    }

    /** Sits between the shadow GATT and the app's callback, so the device sees what is written. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic replies;
        private byte[] request = new byte[0];

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic replies) {
            this.app = app;
            this.replies = replies;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] chunk = characteristic.getValue();
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (REQUESTS.equals(characteristic.getUuid()) && chunk != null) {
                radio.execute(() -> take(gatt, chunk));
            }
        }

        private void take(BluetoothGatt gatt, byte[] chunk) {
            request = Arrays.copyOf(request, request.length + chunk.length);
            System.arraycopy(chunk, 0, request, request.length - chunk.length, chunk.length);
            int length;
            while ((length = SuzyDevice.frameLength(request, request.length)) > 0 && request.length >= length) {
                byte[] reply = device.answer(Arrays.copyOf(request, length), null);
                request = Arrays.copyOfRange(request, length, request.length);
                airTime();
                for (int at = 0; at < reply.length; at += NOTIFICATION_SIZE) {
                    replies.setValue(Arrays.copyOfRange(reply, at, Math.min(reply.length, at + NOTIFICATION_SIZE)));
                    // Notifications reach the app on the suzy-ble thread whether or not it enabled
                    // them for bb171002. Android delivers notifications only for a characteristic
                    // the app has set up with setCharacteristicNotification.
                    app.onCharacteristicChanged(gatt, replies);
                }
            }
        }

        /** A reply comes back some milliseconds after its request went out, as over the air. */
        private void airTime() {
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            app.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }
    }

}
