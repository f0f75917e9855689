/*
 * Tracks whether location is on, meaning the network or GPS provider is enabled, and publishes
 * that as a boolean stream. refresh reads both providers and pushes the result into a
 * BehaviorSubject, so new subscribers get the latest value at once. It runs on construction, on
 * start and on every providers-changed broadcast. start and stop register and unregister the
 * receiver, with a flag preventing a double register or unregister.
 */
package com.sylavio.android.suzy.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import rx.Observable;

public class LocationMonitor {

    private final rx.subjects.BehaviorSubject<Boolean> enabledSubject = rx.subjects.BehaviorSubject.create();
    private final Context context;
    /**
     * True only between start and stop, so repeated calls to either method do nothing.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public LocationMonitor(Context context) {
        this.context = context;
        refresh();
    }

    public void start() {
        if (!registered) {
            registered = true;
            final IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            // Refreshes right after registering to pick up changes made while stopped.
            refresh();
        }
    }

    public void stop() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    public Observable<Boolean> observeEnabled() {
        // Drops repeated values from refreshes that find no change.
        return enabledSubject.distinctUntilChanged();
    }

    private void refresh() {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        enabledSubject.onNext(enabled);
    }
}
