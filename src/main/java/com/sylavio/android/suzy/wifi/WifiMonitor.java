/*
 * Tracks whether the device is connected to a Wi-Fi network and publishes that as a boolean
 * stream. refresh requires Wi-Fi to be on and the connection info to carry a network id other than
 * -1, then pushes the result into a BehaviorSubject. It runs on start and on each network state
 * broadcast. stop must follow a start, since unregistering a receiver that is not registered
 * throws.
 */
package com.sylavio.android.suzy.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import rx.Observable;

public class WifiMonitor {

    private final Context context;
    private final rx.subjects.BehaviorSubject<Boolean> connectedSubject = rx.subjects.BehaviorSubject.create();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public WifiMonitor(Context context) {
        // No refresh runs here, so observers get nothing until start.
        this.context = context;
    }

    public void start() {
        final IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        refresh();
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }

    public Observable<Boolean> observeConnected() {
        return connectedSubject.distinctUntilChanged();
    }

    private void refresh() {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo;
        // The assignment inside the condition runs only when Wi-Fi is enabled, and a network id of
        // -1 means no network is associated.
        final boolean connected = wifiManager.isWifiEnabled()
                && (connectionInfo = wifiManager.getConnectionInfo()) != null
                && connectionInfo.getNetworkId() != -1;

        connectedSubject.onNext(connected);
    }
}
