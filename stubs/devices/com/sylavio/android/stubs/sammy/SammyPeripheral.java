// Stands in for a Sammy motion alarm, the Bluetooth LE peripheral of the sammy/ screens and of
// SammyScreamerService (protocol: shared/notes/sammy.md), through Robolectric's Bluetooth shadows.
// It advertises service bb141000 with its colour byte in the manufacturer data (to legacy LE scan
// callbacks and to BluetoothLeScanner scans), accepts the connection and the bond, answers reads of
// its characteristics from the state it keeps, stores the app's writes (armed, volume, sensitivity,
// lock, beep, connection interval), sends a motion notification (1003) when motion() is called
// while it is armed (counting it in 1009 while nobody is connected), reports battery, serial,
// hardware and firmware revisions and RSSI. GATT callbacks reach the app on the main looper.
package com.sylavio.android.stubs.sammy;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SammyPeripheral {
    /** Colour bytes of the manufacturer data. */
    public static final int RED = 1, GREEN = 2, YELLOW = 3, ORANGE = 4, PINK = 5, BLUE = 6;

    static final UUID SERVICE = sammy("1000"), VOLUME = sammy("1001"), SENSITIVITY = sammy("1002"),
            MOTION = sammy("1003"), LOCK = sammy("1004"), BYTE = sammy("1005"), ARMED = sammy("1006"),
            BEEP = sammy("1007"), COUNTER = sammy("1009"), INTERVAL = sammy("100a"),
            BOND_SERVICE = sammy("2000"), BOND_VERIFY = sammy("2001"), EXTRA = sammy("2002"),
            BATTERY_SERVICE = standard("180f"), BATTERY = standard("2a19"),
            INFO_SERVICE = standard("180a"), SERIAL = standard("2a25"), FIRMWARE = standard("2a26"),
            HARDWARE = standard("2a27"), CCCD = standard("2902");
    private static final int COMPANY_ID = 0xFFFF;
    private static final int GATT_INVALID_ATTRIBUTE_LENGTH = 13;

    private static final Map<String, SammyPeripheral> present = new LinkedHashMap<>();
    private static BluetoothAdapter adapter;
    private static ScheduledExecutorService advertiser;

    private final String address;
    private final int colour;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inRange = true;
    private int armed;
    private int volume = 100;
    private byte[] sensitivity = {0x10, 0x10, 0x10};
    private int lock;
    private int beeps;
    private byte[] interval = {0x18, 0x00, 0x28, 0x00, 0x00, (byte) 0x90, 0x01};
    private int battery = 100;
    private int counter;
    private int rssi = -60;
    private String hardwareRevision = "1.2";
    private String firmwareRevision = "2.0.5";
    private Link link;
    private int reportedBond;

    private SammyPeripheral(String address, int colour, BluetoothDevice device) {
        this.address = address;
        this.colour = colour;
        this.device = device;
    }

    /**
     * Brings up (or replaces) the peripheral with this address, not bonded, in range, disarmed,
     * and turns the phone's Bluetooth on.
     */
    public static synchronized SammyPeripheral start(String address, int colour) {
        BluetoothAdapter current = BluetoothAdapter.getDefaultAdapter();
        if (current != adapter) {
            // A new Robolectric environment: the previous one's peripherals are gone.
            present.clear();
            adapter = current;
        }
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        SammyPeripheral peripheral = new SammyPeripheral(address, colour, device);
        shadowOf(device).setName("Sammy");
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(device).setCreatedBond(true);
        peripheral.reportedBond = BluetoothDevice.BOND_NONE;
        shadowOf(device).setGattConnectionInterceptor(peripheral::onNewGatt);
        present.put(address, peripheral);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // BluetoothLeScanner scans get only this one ScanResult, with the RSSI and time of the
            // moment start ran, and a later setRssi changes neither. Android's scanner instead
            // reports each advertisement it receives with its own RSSI and time.
            shadowOf(scanner).addScanResult(new ScanResult(device,
                    ScanRecord.parseFromBytes(peripheral.advertisement()), peripheral.rssi,
                    SystemClock.elapsedRealtimeNanos()));
        }
        if (advertiser == null) {
            advertiser = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "sammy-advertiser");
                t.setDaemon(true);
                return t;
            });
            advertiser.scheduleWithFixedDelay(SammyPeripheral::advertise, 0, 250, TimeUnit.MILLISECONDS);
        }
        return peripheral;
    }

    public static synchronized SammyPeripheral find(String address) {
        return present.get(address);
    }

    /** Every peripheral brought up, in the order started. */
    public static synchronized List<SammyPeripheral> all() {
        return new ArrayList<>(present.values());
    }

    /**
     * The advertising packet: flags, the 128-bit service bb141000, manufacturer data (company
     * id, colour).
     */
    public byte[] advertisement() {
        ByteBuffer b = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{2, 0x01, 0x06});
        b.put((byte) 17).put((byte) 0x07)
                .putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        b.put((byte) 4).put((byte) 0xFF).putShort((short) COMPANY_ID).put((byte) colour);
        return b.array();
    }

    /**
     * One movement. Armed and connected with notifications on: a notification of 1003. Armed and
     * not connected: counted in 1009. Disarmed: nothing.
     */
    public synchronized void motion() {
        if (armed != 1) {
            return;
        }
        if (link != null && link.connected) {
            if (link.notifying) {
                Link l = link;
                BluetoothGattCharacteristic c = l.characteristics.get(MOTION);
                c.setValue(new byte[]{1});
                main.post(() -> l.app.onCharacteristicChanged(l.gatt, c));
            }
        } else {
            counter++;
        }
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    public synchronized void setRssi(int rssi) {
        this.rssi = rssi;
        if (link != null) {
            shadowOf(link.gatt).setRssi(rssi);
        }
    }

    /** Out of range: the link drops and no new connection succeeds until it is back in range. */
    public void setInRange(boolean inRange) {
        Link l;
        synchronized (this) {
            this.inRange = inRange;
            l = link;
        }
        if (!inRange && l != null && l.connected) {
            l.gatt.disconnect();
        }
    }

    public String getAddress() {
        return address;
    }

    public synchronized boolean isArmed() {
        return armed == 1;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized byte[] getSensitivity() {
        return sensitivity.clone();
    }

    public synchronized boolean isLocked() {
        return lock == 1;
    }

    public synchronized int getBeeps() {
        return beeps;
    }

    public synchronized byte[] getConnectionInterval() {
        return interval.clone();
    }

    public synchronized int getBattery() {
        return battery;
    }

    public synchronized int getDisconnectedMotions() {
        return counter;
    }

    public synchronized boolean isConnected() {
        return link != null && link.connected;
    }

    public synchronized boolean isNotifying() {
        return link != null && link.connected && link.notifying;
    }

    public boolean isBonded() {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /** The serial number: the low four bytes of the address. */
    public long getSerialNumber() {
        String hex = address.replace(":", "");
        return Long.parseLong(hex.substring(hex.length() - 8), 16);
    }

    private static void advertise() {
        List<SammyPeripheral> peripherals;
        List<BluetoothAdapter.LeScanCallback> callbacks;
        synchronized (SammyPeripheral.class) {
            if (adapter == null) {
                return;
            }
            peripherals = new ArrayList<>(present.values());
            try {
                callbacks = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
            } catch (RuntimeException concurrentChange) {
                return;
            }
        }
        for (SammyPeripheral p : peripherals) {
            if (p.inRange && !p.isConnected()) {
                for (BluetoothAdapter.LeScanCallback callback : callbacks) {
                    // Every registered LeScanCallback gets the packet, whatever service UUIDs its
                    // scan was started with. Android passes a scan started with
                    // startLeScan(UUID[], ...) only the devices that advertise those services.
                    callback.onLeScan(p.device, p.rssi, p.advertisement());
                }
            }
        }
    }

    /** The app called connectGatt: the peripheral serves this gatt and accepts the connection. */
    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link l = new Link(gatt, shadow.getGattCallback());
        for (BluetoothGattService service : l.services()) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(l.characteristics.get(MOTION));
        shadow.setRssi(rssi);
        shadow.setGattCallback(l);
        synchronized (this) {
            link = l;
        }
        main.post(() -> {
            boolean accept;
            synchronized (this) {
                accept = inRange && link == l && present.get(address) == this;
            }
            if (accept) {
                // When the peripheral is out of range or has been replaced, the app's connectGatt
                // gets no callback at all. Android ends an unanswered direct connection attempt
                // with onConnectionStateChange and a failure status.
                gatt.connect();
            }
        });
    }

    private synchronized byte[] read(UUID uuid) {
        if (VOLUME.equals(uuid)) return new byte[]{(byte) volume};
        if (SENSITIVITY.equals(uuid)) return sensitivity.clone();
        if (LOCK.equals(uuid)) return new byte[]{(byte) lock};
        if (BYTE.equals(uuid)) return new byte[]{0};
        if (ARMED.equals(uuid)) return new byte[]{(byte) armed};
        if (INTERVAL.equals(uuid)) return interval.clone();
        if (BATTERY.equals(uuid)) return new byte[]{(byte) battery};
        if (HARDWARE.equals(uuid)) return hardwareRevision.getBytes(StandardCharsets.UTF_8);
        if (FIRMWARE.equals(uuid)) return firmwareRevision.getBytes(StandardCharsets.UTF_8);
        if (SERIAL.equals(uuid)) {
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) getSerialNumber()).array();
        }
        if (COUNTER.equals(uuid)) {
            // Reading the count hands it over: the peripheral starts again from zero.
            byte[] value = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(counter).array();
            counter = 0;
            return value;
        }
        return new byte[]{1};
    }

    /** Stores a write; returns the GATT status the peripheral answers with. */
    private synchronized int write(UUID uuid, byte[] value) {
        int expected = SENSITIVITY.equals(uuid) ? 3 : INTERVAL.equals(uuid) ? 7 : 1;
        if (value == null || value.length != expected) {
            return GATT_INVALID_ATTRIBUTE_LENGTH;
        }
        if (ARMED.equals(uuid)) armed = value[0];
        else if (VOLUME.equals(uuid)) volume = value[0] & 0xFF;
        else if (SENSITIVITY.equals(uuid)) sensitivity = value.clone();
        else if (LOCK.equals(uuid)) lock = value[0];
        else if (BEEP.equals(uuid) && value[0] == 1) beeps++;
        else if (INTERVAL.equals(uuid)) interval = value.clone();
        return BluetoothGatt.GATT_SUCCESS;
    }

    /** Tells the app of a bond made since the last report, as the system's broadcast does. */
    private void reportBond() {
        // Only the present state is compared with the one last reported, so a state that came and
        // went between two reports, such as BOND_BONDING, is never broadcast. Android's stack
        // broadcasts every step of a bond.
        int bond = device.getBondState();
        if (bond == reportedBond) {
            return;
        }
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, reportedBond)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, bond);
        reportedBond = bond;
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private void registerConnections() {
        ShadowBluetoothManager manager = shadowOf((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE));
        ShadowBluetoothManager.reset();
        for (SammyPeripheral p : all()) {
            if (p.isConnected()) {
                manager.addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, p.device);
            }
        }
    }

    /** The peripheral's side of one gatt: it sees each request first, then answers the app. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
        volatile boolean connected;
        volatile boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        List<BluetoothGattService> services() {
            int r = BluetoothGattCharacteristic.PROPERTY_READ, w = BluetoothGattCharacteristic.PROPERTY_WRITE;
            return Arrays.asList(
                    service(SERVICE, VOLUME, r | w, SENSITIVITY, r | w,
                            MOTION, BluetoothGattCharacteristic.PROPERTY_NOTIFY, LOCK, r | w, BYTE, r,
                            ARMED, r | w, BEEP, w, COUNTER, r, INTERVAL, r | w),
                    service(BOND_SERVICE, BOND_VERIFY, r, EXTRA, r),
                    service(BATTERY_SERVICE, BATTERY, r),
                    service(INFO_SERVICE, SERIAL, r, FIRMWARE, r, HARDWARE, r));
        }

        private BluetoothGattService service(UUID uuid, Object... characteristicsAndProperties) {
            BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 0; i < characteristicsAndProperties.length; i += 2) {
                UUID id = (UUID) characteristicsAndProperties[i];
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id,
                        (Integer) characteristicsAndProperties[i + 1],
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                if (MOTION.equals(id)) {
                    c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                }
                // A value is needed for the shadow to answer a read; read() gives the real one.
                c.setValue(read(id));
                service.addCharacteristic(c);
                characteristics.put(id, c);
            }
            return service;
        }

        private void toApp(Runnable call) {
            // Answers reach the app on the main looper, unlike Android, which calls a
            // BluetoothGattCallback on a binder thread unless connectGatt was given a Handler. A
            // bond change is broadcast only once some GATT answer follows it, not at the moment it
            // happens as on Android.
            main.post(() -> {
                call.run();
                reportBond();
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) {
                notifying = false;
            }
            registerConnections();
            toApp(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            toApp(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            UUID uuid = c.getUuid();
            // The bond check characteristic is encrypted: readable only over a bonded link.
            int answer = BOND_VERIFY.equals(uuid) && !isBonded()
                    ? BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION : status;
            byte[] value = read(uuid);
            toApp(() -> {
                c.setValue(value);
                app.onCharacteristicRead(g, c, answer);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            int answer = write(c.getUuid(), c.getValue());
            toApp(() -> app.onCharacteristicWrite(g, c, answer));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid()) && MOTION.equals(d.getCharacteristic().getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            toApp(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            toApp(() -> app.onReadRemoteRssi(g, rssi, status));
        }
    }

    private static UUID sammy(String id) {
        return UUID.fromString("bb14" + id + "-2972-11e4-923c-a6c5e4d22fb7");
    }

    private static UUID standard(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }
}
