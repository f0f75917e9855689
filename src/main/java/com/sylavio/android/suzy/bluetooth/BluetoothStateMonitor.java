/*
 * Exposes whether the Bluetooth adapter is on as an RxJava stream. A BehaviorSubject holds the
 * latest known state, seeded from the adapter at construction. While anyone subscribes, a
 * broadcast receiver feeds it adapter state changes. observeState counts subscriptions,
 * registering that receiver on the first and unregistering it after the last.
 */
package com.sylavio.android.suzy.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Observable;

public class BluetoothStateMonitor {

    private final Context context;
    private final rx.subjects.BehaviorSubject<Boolean> stateSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Number of live subscriptions to observeState, changed only in the subscribe and unsubscribe
     * callbacks.
     */
    private int subscriberCount;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to STATE_OFF, so it is reported as disabled.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            // Transitional states are ignored
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                stateSubject.onNext(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    public BluetoothStateMonitor(Context context) {
        this.context = context;
        refreshState();
    }

    private void refreshState() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        stateSubject.onNext(manager.getAdapter().isEnabled());
    }

    public Observable<Boolean> observeState() {
        // The receiver is registered only while at least one subscriber exists
        return stateSubject.distinctUntilChanged().doOnSubscribe(() -> {
            subscriberCount++;
            if (subscriberCount == 1) {
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(stateReceiver, filter);
                // Re-reads the adapter because changes between construction and registration went
                // unobserved.
                refreshState();
            }
        }).doOnUnsubscribe(() -> {
            // The count must fall exactly once per subscription. Otherwise the receiver stays
            // registered, or is unregistered twice, which throws.
            subscriberCount--;
            if (subscriberCount == 0) context.unregisterReceiver(stateReceiver);
        });
    }
}
