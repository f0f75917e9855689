/*
 * Drives one device connection through initialisation. After service discovery it bonds if needed,
 * reads the bond verification characteristic, then writes a FAST or SLOW connection interval
 * chosen by whether the app is in the foreground. The steps chain through GATT and bond callbacks
 * rather than direct calls. onServicesDiscovered leads to bonding or verification. A completed
 * bond also starts verification. The verification read leads to the interval write, and a
 * successful interval write sets READY and posts a ReadyEvent. A refused connection or failed bond
 * verification is kept as initError. Failed discovery, failed verification or a failed first
 * interval write disconnects.
 */
package com.sylavio.android.sammy.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.sylavio.android.bluetooth2.BleGattManager;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.sammy.data.DeviceDao;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Validate the device then update the connection interval to the correct range depending on the app foreground state
 */
public class SammyConnection extends BleGattManager
{
    /**
     * Initialisation state
     */
    public static enum InitState
    {
        INIT, // connecting & validating
        READY, // initialisation completed
        DISCONNECTED // disconnected
    }

    /**
     * The initialisation state of this connection
     */
    private InitState state = InitState.INIT;

    /**
     * An error having occurred during initialisation
     */
    private InitialisationError initError;

    /**
     * Carries the connection itself, plus the address read from its device at construction.
     */
    public static class ReadyEvent {
        public String address;
        public SammyConnection connection;

        public ReadyEvent(SammyConnection connection){
            this.connection = connection;
            this.address = connection.getDevice().getAddress();
        }
    }

    /**
     * logBondState fills status with a BluetoothDevice bond state, not a GATT status.
     */
    public static class ConnectionStateEvent {
        public String address;
        public int status;

        public ConnectionStateEvent(String address, int status) {
            this.address = address;
            this.status = status;
        }
    }

    private final ForegroundTracker prefs;
    /**
     * Counts verification reads answered since the last validateServices, successful or not, so a
     * failed verification is retried only once.
     */
    private int verifyAttempts;

    public SammyConnection(ForegroundTracker prefs, DeviceConnectionRequest request)
    {
        super(request);
        this.prefs = prefs;
    }

    @Override
    protected void onConnectionStateChanged(BluetoothGatt gatt, int status, int newState)
    {
        super.onConnectionStateChanged(gatt, status, newState);

        // A connect reported with a non-success status is treated the same as a disconnect.
        if (newState == BluetoothProfile.STATE_DISCONNECTED || (newState == BluetoothProfile.STATE_CONNECTED && status != BluetoothGatt.GATT_SUCCESS))
        {
            state = InitState.DISCONNECTED;
            timber.log.Timber.d("onConnectionStateChange: connection failed for " + getDevice().getAddress()
                    + ". Connection achieved=" + isConnected() + ", timeout=" + isTimedOut());

            // CONNECTION_REFUSED is recorded only when the base class reports neither a connection
            // nor a timeout. Losing an established link or timing out records nothing.
            if (!isConnected() && !isTimedOut())
                recordInitError(new InitialisationError(getDevice().getAddress(), InitialisationError.ErrorType.CONNECTION_REFUSED));
        }
    }

    @Override
    public void logBondState(int bondState)
    {
        super.logBondState(bondState);

        // A finished bond is what continues initialisation when validateServices had to call
        // createBond.
        if (bondState == BluetoothDevice.BOND_BONDED)
        {
            timber.log.Timber.d("Device bonded. Sanity check the bond.");
            readVerification();
        }

        // Posted for every bond state reported, including BONDED.
        de.greenrobot.event.EventBus.getDefault().post(new ConnectionStateEvent(getDevice().getAddress(), bondState));
    }

    @Override
    protected void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        super.onServicesDiscovered(gatt, status);

        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            validateServices(gatt);
        }
        else
        {
            timber.log.Timber.e("Failed to discover services. Disconnecting: " + gatt.getDevice().getAddress());
            disconnect();
        }
    }

    private void validateServices(BluetoothGatt gatt)
    {
        verifyAttempts = 0;

        BluetoothDevice device = gatt.getDevice();
        String address = device.getAddress();
        boolean bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        // Used only in the log line; unknown and known devices go through the same steps.
        boolean found = DeviceDao.findByAddress(address) != null;

        timber.log.Timber.d("Service validated. Device known=" + found + ", bonded=" + bonded);

        // createBond returns before bonding completes. Verification then waits for logBondState to
        // report BOND_BONDED.
        if (!bonded)
            device.createBond();
        else
            readVerification();
    }

    @Override
    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        super.onCharacteristicRead(gatt, characteristic, status);

        // Only the bond verification read continues initialisation. Other reads are handled by the
        // base class alone.
        if (SammyCharacteristicHandler.bondVerifyUuid.equals(characteristic.getUuid()))
            notifyServicesDiscovered(gatt, status);
    }

    @Override
    protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        super.onCharacteristicWrite(gatt, characteristic, status);

        // Only interval writes affect the READY state.
        if (SammyCharacteristicHandler.intervalUuid.equals(characteristic.getUuid()))
            handleIntervalWrite(gatt, status);
    }

    private void readVerification()
    {
        readCharacteristic(SammyCharacteristicHandler.bondServiceUuid, SammyCharacteristicHandler.bondVerifyUuid);
    }

    private void notifyServicesDiscovered(BluetoothGatt gatt, int status)
    {
        // Counted before the check. The first failure makes it 1, which is below 2, so the read is
        // retried. A second failure makes it 2, so the error is recorded and the link closed. A
        // status of 100000 skips the retry.
        verifyAttempts++;

        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            setConnectionInterval();
        }
        else if (verifyAttempts < 2 && status != 100000)
        {
            timber.log.Timber.d("Retrying bond verification for " + gatt.getDevice().getAddress() + ". Attempt " + (verifyAttempts + 1));
            readVerification();
        }
        else
        {
            timber.log.Timber.d("Bond verification failed. Disconnecting: " + gatt.getDevice().getAddress());
            recordInitError(new InitialisationError(getDevice().getAddress(), InitialisationError.ErrorType.BOND_VERIFY_FAILED));
            disconnect();
        }
    }

    private void setConnectionInterval()
    {
        SammyCharacteristicHandler.ConnectionInterval interval;
        if (prefs.isForeground())
            interval = SammyCharacteristicHandler.ConnectionInterval.FAST;
        else
            interval = SammyCharacteristicHandler.ConnectionInterval.SLOW;

        timber.log.Timber.d("Setting connection interval to: " + interval + " for: " + getDevice().getAddress());

        // Same seven-byte layout as SammyCharacteristicHandler.createIntervalWrite. FAST gives 20
        // 00 40 00 02 50 00.
        byte[] payload = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) interval.minInterval)
                .putShort((short) interval.maxInterval)
                .put((byte) interval.latency)
                .putShort((short) interval.timeout).array();

        writeCharacteristic(
                SammyCharacteristicHandler.serviceUuid, SammyCharacteristicHandler.intervalUuid,
                payload);
    }

    private void handleIntervalWrite(BluetoothGatt gatt, int status)
    {
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            // The guard posts ReadyEvent only on the first successful interval write of this
            // connection.
            if (state != InitState.READY)
            {
                state = InitState.READY;
                de.greenrobot.event.EventBus.getDefault().post(new ReadyEvent(this));
            }
        }
        else if (state != InitState.READY)
        {
            timber.log.Timber.e("Failed to write connection interval during initialisation. Disconnecting: " + getDevice().getAddress());
            disconnect();
        }
    }

    public InitState getState() {
        return state;
    }

    /**
     * Only the most recent error is kept; a later one overwrites an earlier one.
     */
    private void recordInitError(InitialisationError error) {
        timber.log.Timber.e("Initialisation error occurred: " + error.getType());
        this.initError = error;
    }

    /**
     * Return an error if establishing a connection caused one
     */
    public InitialisationError getInitError() {
        // null when no error has been recorded.
        return initError;
    }
}
