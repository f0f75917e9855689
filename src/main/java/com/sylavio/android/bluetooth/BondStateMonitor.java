/*
 * Turns the system's Bluetooth bond-state broadcasts into an RxJava stream of device and state
 * pairs. Each observeBondState call bumps a counter and registers the broadcast receiver on the
 * first call; each unsubscribe from a returned stream lowers the counter and unregisters the
 * receiver at zero. All subscribers share one PublishSubject, so they see only changes broadcast
 * after they subscribe.
 */
package com.sylavio.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BondStateMonitor {

    private final Context context;

    public static final class BondStateChange {
        private final BluetoothDevice device;
        private final int bondState;

        public BondStateChange(BluetoothDevice device, int bondState) {
            this.device = device;
            this.bondState = bondState;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public int getBondState() {
            return bondState;
        }
    }

    private final PublishSubject<BondStateChange> stateSubject = PublishSubject.create();
    /**
     * Counts observeBondState calls not yet matched by an unsubscribe; it is read and written
     * without locking.
     */
    private int receiverCount;

    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A broadcast missing the state extra is reported as BOND_NONE.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                stateSubject.onNext(new BondStateChange(device, bondState));
            }
        }
    };

    public BondStateMonitor(Context context) {
        this.context = context;
    }

    public Observable<BondStateChange> observeBondState() {
        receiverCount++;

        if (receiverCount == 1) {
            // Register for broadcasts on BluetoothDevice.ACTION_BOND_STATE_CHANGED
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(bondStateReceiver, filter);
        }

        // The decrement runs once per unsubscribe from this returned stream, so each call needs
        // exactly one subscription that is later unsubscribed for the count to return to zero and
        // the receiver to be released.
        return stateSubject.doOnUnsubscribe(() -> {
            receiverCount--;
            if (receiverCount == 0) {
                context.unregisterReceiver(bondStateReceiver);
            }
        });
    }
}
