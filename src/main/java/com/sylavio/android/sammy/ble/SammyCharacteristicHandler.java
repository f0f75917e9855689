/*
 * Turns GATT read, write and notification callbacks into typed events on the default greenrobot
 * EventBus, and builds the byte payloads used to write to the device. Each callback looks up the
 * device address and characteristic UUID; postEvent then decodes the value through one if/else
 * chain keyed by UUID, while postFailure posts value-less events for only the colour, toggle,
 * level and bond-verify characteristics. Multi-byte values are little-endian, and the seven-byte
 * interval payload built by createIntervalWrite is read back by parseInterval at the same offsets.
 * The only mutable state is lastEvents, which throttles last-seen notifications per address.
 */
package com.sylavio.android.sammy.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.SparseArray;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth.BleUuids;
import com.sylavio.android.bluetooth2.AdvertisingDataParser;
import com.sylavio.android.bluetooth2.BleGattManager;
import com.sylavio.android.bluetooth2.PacketData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A handler for events from the GATT
 */
public class SammyCharacteristicHandler extends BleGattManager.BleGattListener
{
    /**
     * The sammy service holding the connection interval characteristic
     */
    public static final UUID serviceUuid = buildUuid("1000");

    public static final UUID levelUuid = buildUuid("1001");

    /**
     * The colour of a device
     */
    public static final UUID colourUuid = buildUuid("1002");

    /**
     * Only the arrival of this characteristic matters: postEvent never reads its value and posts
     * it as a ThrottledEvent.
     */
    public static final UUID lastSeenUuid = buildUuid("1003");

    public static final UUID flagUuid = buildUuid("1004");

    public static final UUID byteUuid = buildUuid("1005");

    public static final UUID toggleUuid = buildUuid("1006");

    /**
     * Enable characteristic; events from it are ignored
     */
    public static final UUID ignoredUuid = buildUuid("1007");

    public static final UUID counterUuid = buildUuid("1009");

    public static final UUID intervalUuid = buildUuid("100a");

    /**
     * Battery service and battery level
     */
    public static final UUID batteryServiceUuid = BleUuids.fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "180f");
    public static final UUID batteryLevelUuid = BleUuids.fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "2a19");

    /**
     * Service and characteristic used for bond verification
     */
    public static final UUID bondServiceUuid = buildUuid("2000");
    public static final UUID bondVerifyUuid = buildUuid("2001");

    public static final UUID extraUuid = buildUuid("2002");

    public static final UUID CLIENT_CONFIG_UUID = BleUuids.fromPartialUuid("0000????-0000-1000-8000-00805f9b34fb", "2902");

    /**
     * Map of address keys to last event posted for that address
     */
    private final Map<String, ThrottledEvent> lastEvents = new HashMap<>();

    /**
     * All device-specific service and characteristic ids in this class are built from this one
     * template with a short id.
     */
    private static UUID buildUuid(String id)
    {
        return BleUuids.fromPartialUuid("bb14????-2972-11e4-923c-a6c5e4d22fb7", id);
    }

    /**
     * Base class of the events posted for characteristics
     */
    public abstract static class CharacteristicEvent
    {
        /**
         * READ, WRITE and NOTIFY come from postEvent. The two _FAILED values come only from
         * postFailure.
         */
        public static enum Operation
        {
            READ,
            READ_FAILED,
            WRITE,
            WRITE_FAILED,
            NOTIFY
        }

        /**
         * The timestamp is taken here at construction, and ThrottledEvent.isExpired measures from
         * it.
         */
        public CharacteristicEvent(String address, Operation operation)
        {
            this.address = address;
            this.operation = operation;
            this.timestamp = System.currentTimeMillis();
        }

        public String address;
        public Operation operation;
        public long timestamp;
    }

    /**
     * A status event which expires once the throttle interval has passed
     */
    public static class ThrottledEvent extends CharacteristicEvent
    {
        public ThrottledEvent(String address, Operation operation) {
            super(address, operation);
        }

        /**
         * In milliseconds. isExpired uses a strict greater-than, so an event exactly 3000 ms old
         * still counts as live.
         */
        private final static long throttleInterval = 3000;

        /**
         * Example: an event posted at t=10000 is still live at t=12500, so a notification then is
         * dropped. At t=13001 the event has expired, so the next notification is posted and
         * replaces it in lastEvents.
         */
        public boolean isExpired() {
            return (System.currentTimeMillis() - timestamp) > throttleInterval;
        }
    }

    /**
     * Byte event
     */
    public static class ByteEvent extends CharacteristicEvent
    {
        public ByteEvent(String address, Operation operation, byte value)
        {
            super(address, operation);

            this.value = value;
        }

        public byte value;
    }

    /**
     * Toggle event
     */
    public static class ToggleEvent extends CharacteristicEvent
    {
        /**
         * Used by postFailure, so value stays false on READ_FAILED and WRITE_FAILED.
         */
        public ToggleEvent(String address, Operation operation)
        {
            super(address, operation);
        }

        public ToggleEvent(String address, Operation operation, boolean value)
        {
            this(address, operation);

            this.value = value;
        }

        public boolean value;
    }

    /**
     * Level event
     */
    public static class LevelEvent extends CharacteristicEvent
    {
        /**
         * Failure constructor: value stays 0, which subscribers must not read as a real level.
         */
        public LevelEvent(String address, Operation operation)
        {
            super(address, operation);
        }

        public LevelEvent(String address, Operation operation, int value)
        {
            this(address, operation);

            this.value = value;
        }

        public int value;
    }

    /**
     * Counter event
     */
    public static class CounterEvent extends CharacteristicEvent
    {
        public CounterEvent(String address, Operation operation, int value)
        {
            super(address, operation);

            this.value = value;
        }

        public int value;
    }

    /**
     * Battery event
     */
    public static class BatteryEvent extends CharacteristicEvent
    {
        public BatteryEvent(String address, Operation operation, int value)
        {
            super(address, operation);

            this.value = value;
        }

        public int value;
    }

    /**
     * Flag event
     */
    public static class FlagEvent extends CharacteristicEvent
    {
        public FlagEvent(String address, Operation operation, boolean value)
        {
            super(address, operation);

            this.value = value;
        }

        public boolean value;
    }

    /**
     * Colour event
     */
    public static class ColourEvent extends CharacteristicEvent
    {
        /**
         * Failure constructor: value stays 0, the same as a decoded black colour, so check
         * operation first.
         */
        public ColourEvent(String address, Operation operation)
        {
            super(address, operation);
        }

        public ColourEvent(String address, Operation operation, int colour)
        {
            this(address, operation);

            value = colour;
        }

        public int value;
    }

    /**
     * Carries no value. Success or failure is told only by operation; postEvent posts it for any
     * successful read, whatever the bytes are.
     */
    public static class BondVerifyEvent extends CharacteristicEvent
    {
        public BondVerifyEvent(String address, Operation operation)
        {
            super(address, operation);
        }
    }

    /**
     * Non-static, so it can only be created from a handler instance, as postEvent does. interval
     * is UNKNOWN when the payload matches neither preset. A failed interval read or write posts no
     * IntervalEvent, because postFailure does not handle intervalUuid.
     */
    public class IntervalEvent extends CharacteristicEvent
    {
        public IntervalEvent(String address, CharacteristicEvent.Operation operation, ConnectionInterval interval)
        {
            super(address, operation);

            this.interval = interval;
        }

        public ConnectionInterval interval;
    }

    /**
     * Posted for BleUuids.serialNumber. value holds the first four bytes as an unsigned 32-bit
     * number.
     */
    public static class TimestampEvent extends CharacteristicEvent
    {
        public long value;

        public TimestampEvent(String address, Operation operation, long value)
        {
            super(address, operation);

            this.value = value;
        }
    }

    /**
     * Posted for the hardware revision. Firmware revisions use StringValueEvent instead, so
     * subscribers can tell the two strings apart by type.
     */
    public static class TextEvent extends CharacteristicEvent
    {
        public TextEvent(String address, CharacteristicEvent.Operation operation, String value) {
            super(address, operation);

            this.value = value;
        }

        public String value;
    }

    public static class StringValueEvent extends CharacteristicEvent
    {
        public String value;

        public StringValueEvent(String address, CharacteristicEvent.Operation operation, String value) {
            super(address, operation);

            this.value = value;
        }
    }

    /**
     * Any status other than GATT_SUCCESS becomes READ_FAILED. postFailure posts only for four
     * characteristics, so a failed read of any other characteristic is only logged.
     */
    @Override
    public void onCharacteristicRead(BleGattManager manager, BluetoothGattCharacteristic characteristic,
                                      int status)
    {
        if (status == BluetoothGatt.GATT_SUCCESS)
            postEvent(manager, characteristic, CharacteristicEvent.Operation.READ);
        else
            postFailure(manager, characteristic, CharacteristicEvent.Operation.READ_FAILED);
    }

    @Override
    public void onCharacteristicWrite(BleGattManager manager, BluetoothGattCharacteristic characteristic, int status)
    {
        // Any non-success write status becomes WRITE_FAILED.
        if (status == BluetoothGatt.GATT_SUCCESS)
            postEvent(manager, characteristic, CharacteristicEvent.Operation.WRITE);
        else
            postFailure(manager, characteristic, CharacteristicEvent.Operation.WRITE_FAILED);
    }

    /**
     * Notifications carry no status, so they are always decoded as successful.
     */
    @Override
    public void onCharacteristicChanged(BleGattManager manager, BluetoothGattCharacteristic characteristic)
    {
        postEvent(manager, characteristic, CharacteristicEvent.Operation.NOTIFY);
    }

    /**
     * The characteristic value must be long enough for its decoder: a short or empty value makes
     * the ByteBuffer reads throw. The UUIDs are distinct, so at most one branch runs.
     */
    private void postEvent(BleGattManager manager, BluetoothGattCharacteristic characteristic,
                           CharacteristicEvent.Operation operation)
    {
        String address = manager.getDevice().getAddress();
        UUID uuid = characteristic.getUuid();

        if (BleUuids.serialNumber.equals(uuid))
        {
            // The mask keeps the value unsigned. Example: bytes FF FF FF FF read as int -1, and
            // masking with 0xffffffffL gives 4294967295 instead of -1.
            long value = readInt(characteristic) & 0xffffffffL;

            de.greenrobot.event.EventBus.getDefault().post(new TimestampEvent(address, operation, value));
        }
        else if (BleUuids.hardwareRevision.equals(uuid))
        {
            // Decodes the whole value from offset 0 as a string.
            String value = characteristic.getStringValue(0);

            de.greenrobot.event.EventBus.getDefault().post(new TextEvent(address, operation, value));
        }
        else if (BleUuids.firmwareRevision.equals(uuid))
        {
            String value = characteristic.getStringValue(0);

            de.greenrobot.event.EventBus.getDefault().post(new StringValueEvent(address, operation, value));
        }
        else if (colourUuid.equals(uuid))
        {
            // Byte 0 is the most significant, unlike the little-endian numbers elsewhere. Example:
            // bytes 12 34 56 give 0x120000 + 0x3400 + 0x56 = 0x123456. unsigned() stops a byte
            // such as 0xC8 from sign-extending and spoiling the higher bits.
            int colour = (unsigned(readByteAt(characteristic, 0)) << 16) +
                    (unsigned(readByteAt(characteristic, 1)) << 8) +
                    unsigned(readByteAt(characteristic, 2));

            de.greenrobot.event.EventBus.getDefault().post(new ColourEvent(address, operation, colour));
        }
        else if (toggleUuid.equals(uuid))
        {
            // Only a first byte of exactly 1 reads as true; 0, 2 and 0xFF all read as false.
            boolean value = readByte(characteristic) == 1;

            de.greenrobot.event.EventBus.getDefault().post(new ToggleEvent(address, operation, value));
        }
        else if (flagUuid.equals(uuid))
        {
            boolean value = readByte(characteristic) == 1;

            de.greenrobot.event.EventBus.getDefault().post(new FlagEvent(address, operation, value));
        }
        else if (levelUuid.equals(uuid))
        {
            // Unsigned, so a byte 0xC8 gives 200 rather than -56; the range is 0 to 255.
            int value = unsigned(readByte(characteristic));

            de.greenrobot.event.EventBus.getDefault().post(new LevelEvent(address, operation, value));
        }
        else if (byteUuid.equals(uuid))
        {
            // Kept as the raw signed byte, unlike the level and battery branches.
            byte value = readByte(characteristic);

            de.greenrobot.event.EventBus.getDefault().post(new ByteEvent(address, operation, value));
        }
        else if (lastSeenUuid.equals(uuid))
        {
            // post at most one of these events per address every 3 seconds
            ThrottledEvent lastEvent = lastEvents.get(address);
            // Only events that are actually posted are stored, so lastEvents holds the last posted
            // event per address, not the last one received.
            if (lastEvent == null || lastEvent.isExpired())
            {
                ThrottledEvent event = new ThrottledEvent(address, operation);
                lastEvents.put(address, event);
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        }
        else if (counterUuid.equals(uuid))
        {
            // Signed 32-bit from the first four bytes, with no unsigned mask, unlike the serial
            // number branch. Bytes 01 00 00 00 give 1.
            int value = readInt(characteristic);

            de.greenrobot.event.EventBus.getDefault().post(new CounterEvent(address, operation, value));
        }
        else if (batteryLevelUuid.equals(uuid))
        {
            // Same decoding as the level branch: the first byte as 0 to 255.
            int value = unsigned(readByte(characteristic));

            de.greenrobot.event.EventBus.getDefault().post(new BatteryEvent(address, operation, value));
        }
        else if (intervalUuid.equals(uuid))
        {
            ConnectionInterval interval = parseInterval(characteristic);

            de.greenrobot.event.EventBus.getDefault().post(new IntervalEvent(address, operation, interval));
        }
        else if (bondVerifyUuid.equals(uuid))
        {
            de.greenrobot.event.EventBus.getDefault().post(new BondVerifyEvent(address, operation));
        }
        else if (ignoredUuid.equals(uuid))
        {
            // no-op
        }
        else
        {
            timber.log.Timber.e("Igorning characteristic: " + uuid);
        }
    }

    /**
     * Failure events use the value-less constructors, so their value fields keep their defaults.
     * Failures on the counter, flag, byte, battery, interval and revision characteristics are only
     * logged at debug level.
     */
    private static void postFailure(BleGattManager manager, BluetoothGattCharacteristic characteristic, CharacteristicEvent.Operation operation)
    {
        String address = manager.getDevice().getAddress();
        UUID uuid = characteristic.getUuid();

        if (colourUuid.equals(uuid))
        {
            de.greenrobot.event.EventBus.getDefault().post(new ColourEvent(address, operation));
        }
        else if (toggleUuid.equals(uuid))
        {
            de.greenrobot.event.EventBus.getDefault().post(new ToggleEvent(address, operation));
        }
        else if (levelUuid.equals(uuid))
        {
            de.greenrobot.event.EventBus.getDefault().post(new LevelEvent(address, operation));
        }
        else if (bondVerifyUuid.equals(uuid))
        {
            de.greenrobot.event.EventBus.getDefault().post(new BondVerifyEvent(address, operation));
        }
        else
        {
            timber.log.Timber.d("Ignoring " + operation + " failure for: " + uuid);
        }
    }

    /**
     * An enum value indicating what a sammy colour is
     */
    public enum Colour
    {
        /**
         * The order of these constants is the advertised wire format. parseColour maps byte n to
         * values()[n], so RED is 1 and BLUE is 6. Reordering or inserting constants changes
         * decoding, and UNKNOWN must stay at 0.
         */
        UNKNOWN(0xFFD8D8D8, 0xFF989898, 0xFF7B7B7B, R.string.colour_unknown),
        RED(0xFFDA1A27, 0xFF320B29, 0xFFE23A30, R.string.colour_red),
        GREEN(0xFF2DB32A, 0xFF1E3A12, 0xFF75CB55, R.string.colour_green),
        /**
         * Only YELLOW uses the five-argument constructor, which sets a dark highlight. Every other
         * colour keeps the white default.
         */
        YELLOW(0xFFFFD93B, 0xFF3F3D0A, 0xFFFFEE32, 0xFF222222, R.string.colour_yellow),
        ORANGE(0xFFFF6C2B, 0xFF391A29, 0xFFFF7E2F, R.string.colour_orange),
        PINK(0xFFCA359F, 0xFF320A47, 0xFFD92CB7, R.string.colour_pink),
        BLUE(0xFF0086C7, 0xFF07204F, 0xFF0D97E3, R.string.colour_blue);

        Colour(int lightColour, int mediumColour, int darkColour, int labelId)
        {
            this.lightColour = lightColour;
            this.mediumColour = mediumColour;
            this.darkColour = darkColour;
            this.labelRes = labelId;
        }

        /**
         * The field initialisers run inside the delegated constructor before its body, so this
         * assignment overrides the 0xFFFFFFFF default.
         */
        Colour(int lightColour, int mediumColour, int darkColour, int highlightColour, int labelId)
        {
            this(lightColour, mediumColour, darkColour, labelId);
            this.highlightColour = highlightColour;
        }

        public int highlightColour = 0xFFFFFFFF;

        public int lightColour;

        public int mediumColour;

        public int darkColour;

        public int labelRes;

        /**
         * No constructor assigns this, so every colour has the same white shadow.
         */
        public int shadowColour = 0xFFFFFFFF;
    }

    /**
     * Values of connection intervals set by this app
     */
    public enum ConnectionInterval
    {
        /**
         * All zeros. parseInterval returns it for any payload that does not exactly match SLOW or
         * FAST.
         */
        UNKNOWN(0, 0, 0, 0),
        /**
         * parseInterval matches on all four fields exactly, so changing these numbers also changes
         * what is recognised. The payload format limits min, max and timeout to 16 bits and
         * latency to 8 bits.
         */
        SLOW(0x300, 0x310, 1, 600),
        FAST(0x20, 0x40, 2, 80);

        ConnectionInterval(int minInterval, int maxInterval, int latency, int timeout)
        {
            this.minInterval = minInterval;
            this.maxInterval = maxInterval;
            this.latency = latency;
            this.timeout = timeout;
        }

        public int minInterval;
        public int maxInterval;
        public int latency;
        public int timeout;
    }

    /**
     * Needs at least three elements and keeps only the low 8 bits of each. The byte order has no
     * effect on single bytes. With postEvent's decoding, {0x12, 0x34, 0x56} is read back as
     * 0x123456.
     */
    public static byte[] encodeColour(int[] colour)
    {
        return ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) colour[0])
                .put((byte) colour[1])
                .put((byte) colour[2]).array();
    }

    /**
     * true encodes as the single byte 01, false as 00, which postEvent's toggle decoding reads
     * back the same way.
     */
    public static byte[] encodeToggle(boolean value)
    {
        return ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put((byte) (value ? 1 : 0)).array();
    }

    /**
     * Same encoding as encodeToggle: 01 or 00.
     */
    public static byte[] encodeFlag(boolean value)
    {
        return ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put((byte) (value ? 1 : 0)).array();
    }

    /**
     * Only the low 8 bits are kept: 300 becomes 0x2C (44) and -1 becomes 0xFF.
     */
    public static byte[] encodeByte(int value)
    {
        return ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte)  value).array();
    }

    /**
     * Writes the single byte 1 to ignoredUuid. postEvent drops any read or notification from that
     * characteristic.
     */
    public static SammyScreamerService.ConnectionParamsEvent createEnableWrite(String address) {
        return new SammyScreamerService.ConnectionParamsEvent(address, serviceUuid, ignoredUuid,
                new byte[]{(byte) 1});
    }

    /**
     * The layout is minInterval, maxInterval (two bytes each), latency (one byte) and timeout (two
     * bytes), all little-endian. SLOW gives 00 03 10 03 01 58 02.
     * SammyConnection.setConnectionInterval builds the same bytes.
     */
    public static SammyScreamerService.ConnectionParamsEvent createIntervalWrite(String address, ConnectionInterval interval)
    {
        byte[] payload = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) interval.minInterval)
                .putShort((short) interval.maxInterval)
                .put((byte) interval.latency)
                .putShort((short) interval.timeout).array();

        return new SammyScreamerService.ConnectionParamsEvent(address,
                serviceUuid, intervalUuid, payload);
    }

    /**
     * A read of intervalUuid is decoded by postEvent into an IntervalEvent.
     */
    public static SammyScreamerService.ConnectEvent createIntervalRead(String address)
    {
        return new SammyScreamerService.ConnectEvent(address, serviceUuid, intervalUuid);
    }

    /**
     * The offsets 0, 2, 4 and 5 mirror the write layout, so the value needs at least seven bytes.
     * The fields are read signed; both presets are positive and below 0x8000, so they match, but
     * any field at 0x8000 or above reads negative and gives UNKNOWN.
     */
    private static ConnectionInterval parseInterval(BluetoothGattCharacteristic characteristic)
    {
        int minInterval = readShortAt(characteristic, 0);
        int maxInterval = readShortAt(characteristic, 2);
        int latency = readByteAt(characteristic, 4);
        int timeout = readShortAt(characteristic, 5);

        ConnectionInterval interval = ConnectionInterval.UNKNOWN;

        if (minInterval == ConnectionInterval.SLOW.minInterval && maxInterval == ConnectionInterval.SLOW.maxInterval &&
                latency == ConnectionInterval.SLOW.latency && timeout == ConnectionInterval.SLOW.timeout)
        {
            interval = ConnectionInterval.SLOW;
        }
        else if (minInterval == ConnectionInterval.FAST.minInterval && maxInterval == ConnectionInterval.FAST.maxInterval &&
                latency == ConnectionInterval.FAST.latency && timeout == ConnectionInterval.FAST.timeout)
        {
            interval = ConnectionInterval.FAST;
        }

        return interval;
    }

    /**
     * Read the colour from a device's advertising data
     */
    public static Colour parseColour(byte[] advertisingData)
    {
        // The advertising data must contain a record of type 0xFF whose body has at least three
        // bytes, or the lookup or indexing fails. Example: body[2] = 3 gives YELLOW. A 0, a 7 or a
        // byte of 0x80 or more (negative once signed) gives UNKNOWN.
        SparseArray<PacketData> data = AdvertisingDataParser.parseAdvertisingData(advertisingData);
        PacketData manufacturerData = data.get(0xFF);

        // third byte of the manufacturer payload is the ordinal of the colour enum
        int val = manufacturerData.getBody()[2];

        Colour colour = Colour.UNKNOWN;

        if (val > 0 && val < Colour.values().length)
            colour = Colour.values()[val];

        return colour;
    }

    /**
     * Reads the first byte of the value; an empty value throws.
     */
    private static byte readByte(BluetoothGattCharacteristic characteristic)
    {
        return ByteBuffer.wrap(characteristic.getValue()).order(ByteOrder.LITTLE_ENDIAN).get();
    }

    /**
     * The offset must lie inside the value array.
     */
    private static byte readByteAt(BluetoothGattCharacteristic characteristic, int offset)
    {
        return ByteBuffer.wrap(characteristic.getValue(), offset, 1).order(ByteOrder.LITTLE_ENDIAN).get();
    }

    /**
     * Returns a boxed Short, which parseInterval unboxes and widens to int with its sign kept.
     */
    private static Short readShortAt(BluetoothGattCharacteristic characteristic, int offset)
    {
        return ByteBuffer.wrap(characteristic.getValue(), offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    /**
     * The first four bytes, little-endian.
     */
    private static int readInt(BluetoothGattCharacteristic characteristic)
    {
        return ByteBuffer.wrap(characteristic.getValue()).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * Example: byte -1 (0xFF) gives 255.
     */
    private static int unsigned(byte value)
    {
        return value & 0xFF;
    }
}
