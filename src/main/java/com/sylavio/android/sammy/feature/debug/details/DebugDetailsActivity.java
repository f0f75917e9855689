/*
 * Debug screen for one stored device, chosen by the address in EXTRA_ADDRESS, that shows its
 * details and live status and lets a developer read and write single characteristics. All exchange
 * with the Bluetooth layer goes through the default EventBus. The screen posts scan, connect and
 * characteristic write events, and the onEventMainThread handlers receive connection, ready,
 * characteristic and motion events, each ignoring other addresses. onResume starts an RSSI poll on
 * the main-thread handler; onPause stops it and posts a ConnectDeviceEvent with false. Write
 * round-trip time is measured from writeCharacteristic to the next WRITE event for this device.
 */
package com.sylavio.android.sammy.feature.debug.details;

import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.toggleUuid;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.createIntervalRead;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.encodeFlag;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.encodeColour;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.encodeToggle;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.flagUuid;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.flagUuid;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.colourUuid;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.serviceUuid;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.encodeByte;
import static com.sylavio.android.sammy.ble.SammyCharacteristicHandler.levelUuid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.DistanceCalculator;
import com.sylavio.android.sammy.BluetoothRequiredActivity;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.CharacteristicEvent;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.ConnectionInterval;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.FlagEvent;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.IntervalEvent;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.LevelEvent;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.ColourEvent;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.ThrottledEvent;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler.ToggleEvent;
import com.sylavio.android.sammy.ble.SammyConnection.InitState;
import com.sylavio.android.sammy.ble.SammyConnection.ReadyEvent;
import com.sylavio.android.sammy.ble.SammyScreamerService.ConnectDeviceEvent;
import com.sylavio.android.sammy.ble.SammyScreamerService.ConnectEvent;
import com.sylavio.android.sammy.ble.SammyScreamerService.ConnectionParamsEvent;
import com.sylavio.android.sammy.ble.SammyScreamerService.ConnectionStateEvent;
import com.sylavio.android.sammy.ble.SammyScreamerService.ScanEvent;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.Sensitivity;
import com.sylavio.android.sammy.feature.walkthrough.WalkthroughActivity;

import de.greenrobot.event.EventBus;

public class DebugDetailsActivity extends BluetoothRequiredActivity {
    /**
     * This key must carry the device address. Without it, or for an unknown address, the screen
     * finishes at once.
     */
    public static final String EXTRA_ADDRESS = "extra_address";

    private Device device;
    /**
     * A value of 0 means no estimate yet; the next reading then seeds the filter directly.
     */
    private double smoothedDistance;
    /**
     * Both are epoch milliseconds. writeStartTime is set when a write is posted, and writeEndTime
     * when the matching WRITE event comes back.
     */
    private long writeStartTime, writeEndTime;

    private View disconnectedView;
    private TextView motionTextView, rssiTextView, distanceTextView, errorTextView, writeTimeTextView;
    /**
     * Each row is bound in setupViews and updated from its own event type: armed from ToggleEvent,
     * volume from LevelEvent, sensitivity from ColourEvent and lock from FlagEvent.
     */
    private CharacteristicView armedCharacteristic, volumeCharacteristic, sensitivityCharacteristic, lockCharacteristic;
    private Spinner intervalSpinner;

    /**
     * Created during activity construction, so it runs its posts on the main looper alongside the
     * event handlers.
     */
    private final Handler handler = new Handler();
    /**
     * Clears the motion flag. ThrottledEvent reschedules it, so it fires only 1000 ms after the
     * latest motion event.
     */
    private Runnable hideMotionRunnable = new Runnable() {
        @Override public void run() {
            setMotionDetected(false);
        }
    };
    /**
     * Posts a ScanEvent for this device, then reschedules itself 1000 ms later, giving one scan
     * request per second until onPause removes it.
     */
    private Runnable pollRssiRunnable = new Runnable() {
        @Override public void run() {
            EventBus.getDefault().post(new ScanEvent(device.getAddress()));
            handler.postDelayed(pollRssiRunnable, 1000);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate stops here when no device can be loaded, before any view is set up.
        if (!loadDevice()) {
            timber.log.Timber.e("Activity called with insufficient extras");
            finish();
            return;
        }

        setupViews();
    }

    private boolean loadDevice() {
        // A missing extra leaves device null, so the method returns false.
        String extraAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
        if (extraAddress != null) {
            device = DeviceDao.findByAddress(extraAddress);
        }
        return device != null;
    }

    @Override protected void onPause() {
        super.onPause();

        // Posts the same ConnectDeviceEvent that setDeviceReady sends with true, here with false.
        // The poll is also cancelled so no scan requests run while the screen is paused.
        EventBus.getDefault().post(new ConnectDeviceEvent(device.getAddress(), serviceUuid, flagUuid, false));
        handler.removeCallbacks(pollRssiRunnable);
    }

    @Override protected void onResume() {
        super.onResume();

        // Starts the poll immediately. Its first run schedules the following ones.
        handler.post(pollRssiRunnable);
    }

    /**
     * On READY it requests the current connection interval and posts both connect events. In any
     * other state it only shows the disconnected overlay.
     */
    private void setDeviceReady(boolean ready) {
        if (ready) {
            EventBus.getDefault().post(createIntervalRead(device.getAddress()));
            EventBus.getDefault().post(new ConnectDeviceEvent(device.getAddress(), serviceUuid, flagUuid, true));
            EventBus.getDefault().post(new ConnectEvent(device.getAddress(), serviceUuid, flagUuid));
        }
        disconnectedView.setVisibility(ready ? View.GONE : View.VISIBLE);
    }

    public void onEventMainThread(ConnectionStateEvent event) {
        // Every bus event is broadcast, so each handler drops those for other devices.
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        final int TX_POWER = -65;

        // event.count is used as the RSSI reading. Each new distance is blended in at one tenth,
        // e.g. a reading of 2.0 against a smoothed 1.0 gives 0.1*2.0 + 0.9*1.0 = 1.1.
        double distance = DistanceCalculator.calculateDistance(TX_POWER, event.count);
        // Low-pass filter on the distance estimate
        smoothedDistance = smoothedDistance == 0 ? distance : 0.1f * distance + 0.9f * smoothedDistance;

        // The raw RSSI is shown, but the smoothed distance rather than the single-reading one.
        setRssi(event.count);
        setDistance(smoothedDistance);
    }

    public void onEventMainThread(ReadyEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        InitState state = event.connection.getState();
        // Any state other than READY counts as not ready.
        setDeviceReady(state == InitState.READY);
    }

    public void onEventMainThread(ColourEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        // A WRITE echo means a submitted value came back, so the round trip is measured. Reads
        // only refresh the field.
        if (event.operation == CharacteristicEvent.Operation.WRITE) {
            showWriteRoundTrip();
        }

        // The ColourEvent value is shown in the sensitivity row, which in turn writes through
        // colourUuid.
        sensitivityCharacteristic.setValue(event.value);
    }

    public void onEventMainThread(ToggleEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        if (event.operation == CharacteristicEvent.Operation.WRITE) {
            showWriteRoundTrip();
        }

        // Booleans are shown as 1 or 0, the same form the armed submit handler parses back.
        armedCharacteristic.setValue(event.value ? 1 : 0);
    }

    public void onEventMainThread(LevelEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        if (event.operation == CharacteristicEvent.Operation.WRITE) {
            showWriteRoundTrip();
        }

        volumeCharacteristic.setValue(event.value);
    }

    public void onEventMainThread(FlagEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        if (event.operation == CharacteristicEvent.Operation.WRITE) {
            showWriteRoundTrip();
        }

        // The lock row starts disabled and no stored value is set for it, so it unlocks only when
        // the first FlagEvent arrives here.
        lockCharacteristic.setValue(event.value ? 1 : 0);
    }

    public void onEventMainThread(ThrottledEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        // Motion stays shown while events keep coming.
        setMotionDetected(true);

        // Removing the pending hide before posting it again moves the hide to 1000 ms after this
        // event instead of after the first one.
        handler.removeCallbacks(hideMotionRunnable);
        handler.postDelayed(hideMotionRunnable, 1000);
    }

    public void onEventMainThread(IntervalEvent event) {
        if (!device.getAddress().equals(event.address)) {
            return;
        }

        if (event.operation == CharacteristicEvent.Operation.WRITE) {
            showWriteRoundTrip();
        }

        // Positions match the spinner adapter order UNKNOWN, SLOW, FAST. Any other interval shows
        // UNKNOWN at position 0.
        int position = 0;
        if (event.interval == ConnectionInterval.SLOW) position = 1;
        else if (event.interval == ConnectionInterval.FAST) position = 2;
        intervalSpinner.setSelection(position);
    }

    /**
     * The layout must be set and the views bound here before any handler or setter touches them.
     * The disconnected overlay is bound last.
     */
    private void setupViews() {
        setContentView(R.layout.activity_debug_details);

        // Device details
        ((TextView) findViewById(R.id.activity_debug_details_textview_name)).setText("NAME: " + device.getName());
        ((TextView) findViewById(R.id.activity_debug_details_textview_address)).setText("ADDRESS: " + device.getAddress());
        ((TextView) findViewById(R.id.activity_debug_details_textview_serial)).setText("SERIAL: " + device.getSerialNumber());
        ((TextView) findViewById(R.id.activity_debug_details_textview_hardware)).setText("HARDWARE REV: " + device.getHardwareRevision());
        ((TextView) findViewById(R.id.activity_debug_details_textview_firmware)).setText("FIRMWARE REV: " + device.getFirmwareRevision());

        // Device status
        motionTextView = (TextView) findViewById(R.id.activity_debug_details_textview_motion_detected);
        // Called only after motionTextView is bound; the same holds for the RSSI, distance and
        // error setters below.
        setMotionDetected(false);

        ((TextView) findViewById(R.id.activity_debug_details_textview_colour)).setText("COLOUR: " + device.getColour());

        rssiTextView = (TextView) findViewById(R.id.activity_debug_details_textview_rssi);
        setRssi(0);

        distanceTextView = (TextView) findViewById(R.id.activity_debug_details_textview_distance);
        setDistance(0.0);

        errorTextView = (TextView) findViewById(R.id.activity_debug_details_textview_error);
        // With null the error line reads just "ERROR: ".
        setError(null);

        // Write details
        writeTimeTextView = (TextView) findViewById(R.id.activity_debug_details_textview_write_time);

        // Armed characteristic
        armedCharacteristic = createCharacteristicView(R.id.activity_debug_details_view_characteristic_armed, "ARMED",
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Only 1 counts as armed; 0 or any other number writes false.
                        boolean value = armedCharacteristic.getValue() == 1;
                        writeCharacteristic(new ConnectionParamsEvent(device.getAddress(), serviceUuid, toggleUuid, encodeToggle(value)));
                    }
                });
        // Setting the stored value also re-enables this row, which createCharacteristicView had
        // just disabled.
        armedCharacteristic.setValue(device.isArmed() ? 1 : 0);

        // Volume characteristic
        volumeCharacteristic = createCharacteristicView(R.id.activity_debug_details_view_characteristic_volume, "VOLUME",
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        int value = volumeCharacteristic.getValue();
                        // The cast keeps only the low 8 bits, e.g. an entry of 300 is sent as 44.
                        writeCharacteristic(new ConnectionParamsEvent(device.getAddress(), serviceUuid, levelUuid, encodeByte((byte) value)));
                    }
                });
        volumeCharacteristic.setValue(device.getVolume());

        // Sensitivity characteristic
        sensitivityCharacteristic = createCharacteristicView(R.id.activity_debug_details_view_characteristic_sensitivity, "SENSITIVITY",
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        int packed = sensitivityCharacteristic.getValue();
                        // The typed number is read as a packed Sensitivity. fromPacked expands it
                        // into the threshold array that encodeColour serialises for colourUuid.
                        int[] thresholds = Sensitivity.fromPacked(packed).thresholds;
                        writeCharacteristic(new ConnectionParamsEvent(device.getAddress(), serviceUuid, colourUuid, encodeColour(thresholds)));
                    }
                });
        sensitivityCharacteristic.setValue(device.getSensitivity());

        // Lock characteristic
        lockCharacteristic = createCharacteristicView(R.id.activity_debug_details_view_characteristic_lock, "LOCK",
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Only 1 writes true. This row is enabled only after a FlagEvent has
                        // supplied a value.
                        boolean value = lockCharacteristic.getValue() == 1;
                        writeCharacteristic(new ConnectionParamsEvent(device.getAddress(), serviceUuid, flagUuid, encodeFlag(value)));
                    }
                });

        // Pairing
        findViewById(R.id.activity_debug_details_button_pairing_first_time).setOnClickListener(new View.OnClickListener() {
            // Both pairing buttons start the same WalkthroughActivity with the same extra.
            @Override public void onClick(View v) {
                Intent intent = new Intent(DebugDetailsActivity.this, WalkthroughActivity.class);
                intent.putExtra(EXTRA_ADDRESS, device.getAddress());
                startActivity(intent);
            }
        });
        findViewById(R.id.activity_debug_details_button_pairing_standard).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(DebugDetailsActivity.this, WalkthroughActivity.class);
                intent.putExtra(EXTRA_ADDRESS, device.getAddress());
                startActivity(intent);
            }
        });

        // Connection interval
        intervalSpinner = (Spinner) findViewById(R.id.activity_debug_details_spinner_connection_interval);
        // The item order here defines the positions that the IntervalEvent handler selects.
        ArrayAdapter<ConnectionInterval> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(ConnectionInterval.UNKNOWN);
        adapter.add(ConnectionInterval.SLOW);
        adapter.add(ConnectionInterval.FAST);
        intervalSpinner.setAdapter(adapter);

        findViewById(R.id.activity_debug_details_button_connection_interval).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ConnectionInterval interval = (ConnectionInterval) intervalSpinner.getSelectedItem();
                // UNKNOWN is only a display state and is never written; choosing it just shows a
                // toast.
                if (interval == ConnectionInterval.UNKNOWN) {
                    Toast.makeText(DebugDetailsActivity.this, "Cannot set UNKNOWN", Toast.LENGTH_SHORT).show();
                } else {
                    // Goes through writeCharacteristic like the other submits so its WRITE echo is
                    // timed too.
                    ConnectionParamsEvent event = SammyCharacteristicHandler.createIntervalWrite(device.getAddress(), interval);
                    writeCharacteristic(event);
                }
            }
        });

        // Disconnected
        disconnectedView = findViewById(R.id.activity_debug_details_device_disconnected);
    }

    /**
     * Rows start disabled, so they accept no input until setValue gives them a value.
     */
    private CharacteristicView createCharacteristicView(int id, String name, View.OnClickListener listener) {
        CharacteristicView view = (CharacteristicView) findViewById(id);
        view.setLabel(name);
        view.setEnabled(false);
        view.setOnSubmitListener(listener);
        return view;
    }

    private void setMotionDetected(boolean detected) {
        motionTextView.setText("MOTION DETECTED: " + (detected ? "TRUE" : "FALSE"));
    }

    private void setRssi(int rssi) {
        rssiTextView.setText("RSSI: " + rssi);
    }

    private void setDistance(double distance) {
        distanceTextView.setText("DISTANCE (m): " + distance);
    }

    private void setError(String message) {
        errorTextView.setText("ERROR: " + (message != null ? message : ""));
    }

    /**
     * Records the start time before posting so the round trip covers the whole bus and device
     * exchange.
     */
    private void writeCharacteristic(ConnectionParamsEvent event) {
        writeStartTime = System.currentTimeMillis();
        EventBus.getDefault().post(event);
    }

    /**
     * Any WRITE echo for this device ends the timing. If no submit happened on this screen,
     * writeStartTime is still 0 and the shown figure is the whole current epoch time in
     * milliseconds.
     */
    private void showWriteRoundTrip() {
        writeEndTime = System.currentTimeMillis();
        writeTimeTextView.setText("WRITE ROUND TRIP TIME: " + (writeEndTime - writeStartTime));
    }
}
