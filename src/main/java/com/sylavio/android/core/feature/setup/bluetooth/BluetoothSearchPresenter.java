/*
 * Drives a fixed-length Bluetooth scan for a BluetoothSearchView and reports either the devices
 * seen or an error. attach starts three subscriptions at once. Cancel clicks finish the view. A
 * one-shot timer delivers the collected devices after 5550 ms on the injected scheduler. The scan
 * itself feeds storeDevice or handleScanError. The timer lives in its own CompositeSubscription,
 * apart from the resume subscriptions, and handleScanError clears it on a BleScanException.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleScanResult;

import rx.Scheduler;

import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.SubscriptionPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Scans for Bluetooth devices for a fixed time and returns the devices found
 */
public class BluetoothSearchPresenter extends SubscriptionPresenter
    <BluetoothSearchPresenter.BluetoothSearchView> {
    public interface BluetoothSearchView {
        rx.Observable<Void> searchClicks();
        void showResults(List<DeviceConnectionRequest> deviceScanResults);
        void showBluetoothUnavailable();
        void showLocationRequired();
        void showError(Throwable throwable);
        void finish();
    }

    private final UUID deviceUuid;
    private final RxBleClient client;
    private final Scheduler scheduler;
    /**
     * Keyed by MAC address in first-seen order. For example, sightings A, B, A give results [A,
     * B], with A keeping its first RSSI and scan record.
     */
    private Map<String, DeviceConnectionRequest> scanResults = new LinkedHashMap<>();

    /**
     * Holds only the result timer subscription.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public BluetoothSearchPresenter(UUID deviceUuid,
                                    RxBleClient client, Scheduler scheduler) {
        super();
        this.deviceUuid = deviceUuid;
        this.client = client;
        this.scheduler = scheduler;
    }

    @Override
    public void attach(BluetoothSearchView view) {
        addResumeSubscription(view.searchClicks()
                .subscribe(aVoid -> view.finish()));

        // Deliver the devices found so far once the scan time has elapsed
        subscriptions.add(rx.Observable.just((Object) null)
                 .delay(5550L, TimeUnit.MILLISECONDS, scheduler)
                 .subscribe(aVoid -> {
                    // Copies the map values into a new ArrayList, which the activity's cast to
                    // ArrayList needs. Devices reported after this moment are not included.
                    List<DeviceConnectionRequest> results = new ArrayList<>();
                    results.addAll(scanResults.values());
                    view.showResults(results);
                 }));

        // A non-null UUID limits the scan to that UUID, while null scans without a filter.
        rx.Observable<RxBleScanResult> search = deviceUuid != null ?
                client.scanBleDevices(deviceUuid) : client.scanBleDevices();
        addResumeSubscription(search.subscribe(scanResult -> {
                    storeDevice(scanResult);
                },
                throwable -> {
                    handleScanError(throwable, view);
                })
        );
    }

    private void storeDevice(RxBleScanResult deviceScanResult) {
        String deviceAddress = deviceScanResult.getBleDevice().getMacAddress();
        // Only the first result for each address is kept, and repeats are ignored.
        if (!scanResults.containsKey(deviceAddress)) {
            DeviceConnectionRequest request = new DeviceConnectionRequest(
                deviceScanResult.getBleDevice().getBluetoothDevice(), deviceScanResult.getRssi(),
                deviceScanResult.getScanRecord()
            );

            scanResults.put(deviceAddress, request);
        }
    }

    private void handleScanError(Throwable throwable, BluetoothSearchView view) {
        if (throwable instanceof com.polidea.rxandroidble.exceptions.BleScanException) {
            // Cancels the pending result timer, so the view does not also get showResults after
            // the error.
            subscriptions.clear();

            com.polidea.rxandroidble.exceptions.BleScanException scanException = (com.polidea.rxandroidble.exceptions.BleScanException) throwable;
            // Reason 1 leads to the Bluetooth-unavailable callback, and 3 or 4 lead to the
            // location callback. Any other reason is logged with its number and passed on as a
            // generic error.
            switch (scanException.getReason()) {
                case 1:
                    view.showBluetoothUnavailable();
                    break;

                case 3:
                case 4:
                    view.showLocationRequired();
                    break;

                default:
                    timber.log.Timber.e(scanException,
                         "Error scanning for devices: " + scanException.getReason());
                    view.showError(throwable);
                    break;
            }
        }
        else {
            // Exceptions other than scan exceptions are logged and passed to the view unchanged.
            timber.log.Timber.e(throwable, "Error scanning for devices");
            view.showError(throwable);
        }
    }

}
