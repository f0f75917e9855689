package com.sylavio.android.core.feature.setup.bluetooth;

import com.c.a.ac;
import com.c.a.ai;

import i.h_2;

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
        i.e_2<Void> searchClicks();
        void showResults(List<DeviceConnectionRequest> deviceScanResults);
        void showBluetoothUnavailable();
        void showLocationRequired();
        void showError(Throwable throwable);
        void finish();
    }

    private final UUID deviceUuid;
    private final ac client;
    private final h_2 scheduler;
    /**
     * Keyed by device address; LinkedHashMap keeps first-seen order, which is the order results
     * are delivered in.
     */
    private Map<String, DeviceConnectionRequest> scanResults = new LinkedHashMap<>();

    /**
     * Holds only the timed delivery; handleScanError acts on this group, not the resume
     * subscriptions, before reporting a failure.
     */
    private i.k.b_2 subscriptions = new i.k.b_2();

    public BluetoothSearchPresenter(UUID deviceUuid,
                                    ac client, h_2 scheduler) {
        super();
        this.deviceUuid = deviceUuid;
        this.client = client;
        this.scheduler = scheduler;
    }

    @Override
    public void attach(BluetoothSearchView view) {
        // Cancelling finishes with no results, even if devices were already found.
        addResumeSubscription(view.searchClicks()
                .c(aVoid -> view.finish()));

        // Deliver the devices found so far once the scan time has elapsed
        subscriptions.a(i.e_2.c((Object) null)
                 .c(5550L, TimeUnit.MILLISECONDS, scheduler)
                 .c(aVoid -> {
                    // A fresh ArrayList is passed: the activity casts to ArrayList, and later scan
                    // results cannot change what was delivered.
                    List<DeviceConnectionRequest> results = new ArrayList<>();
                    results.addAll(scanResults.values());
                    view.showResults(results);
                 }));

        // A null UUID uses the scan call without arguments; otherwise the UUID is passed to the
        // scan.
        i.e_2<ai> search = deviceUuid != null ?
                client.a(deviceUuid) : client.a();
        addResumeSubscription(search.a(scanResult -> {
                    storeDevice(scanResult);
                },
                throwable -> {
                    handleScanError(throwable, view);
                })
        );
    }

    /**
     * Only the first result per address is kept; repeats from the same device never replace it.
     */
    private void storeDevice(ai deviceScanResult) {
        String deviceAddress = deviceScanResult.a().a();
        if (!scanResults.containsKey(deviceAddress)) {
            DeviceConnectionRequest request = new DeviceConnectionRequest(
                deviceScanResult.a().b(), deviceScanResult.b(),
                deviceScanResult.c()
            );

            scanResults.put(deviceAddress, request);
        }
    }

    private void handleScanError(Throwable throwable, BluetoothSearchView view) {
        // Codes 1, 3 and 4 get their own view calls; any other code, or any other throwable, is
        // logged and passed to showError.
        if (throwable instanceof com.c.a.a.m) {
            subscriptions.a();

            com.c.a.a.m scanException = (com.c.a.a.m) throwable;
            switch (scanException.a()) {
                case 1:
                    view.showBluetoothUnavailable();
                    break;

                case 3:
                case 4:
                    view.showLocationRequired();
                    break;

                default:
                    j.a.a_2.a(scanException,
                         "Error scanning for devices: " + scanException.a());
                    view.showError(throwable);
                    break;
            }
        }
        else {
            j.a.a_2.a(throwable, "Error scanning for devices");
            view.showError(throwable);
        }
    }

}
