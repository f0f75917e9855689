/*
 * Mirrors the Bluetooth on/off state from BluetoothStateMonitor onto the view, and turns the
 * view's forward clicks into an enable request. Both subscriptions start in attach.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;

public class CheckBluetoothPresenter extends SubscriptionPresenter<CheckBluetoothPresenter.CheckBluetoothPresenterView> {
    private final BluetoothStateMonitor bluetoothState;

    public interface CheckBluetoothPresenterView {
        rx.Observable<Void> forwardClicks();
        void showBluetoothOn();
        void showBluetoothOff();
        void requestEnable();
    }

    public CheckBluetoothPresenter(BluetoothStateMonitor bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    @Override
    public void attach(CheckBluetoothPresenterView view) {
        // Every emitted value redraws the view: true as on, false as off.
        addResumeSubscription(bluetoothState.observeState().subscribe(enabled -> {
            if (enabled) {
                view.showBluetoothOn();
            }
            else {
                view.showBluetoothOff();
            }
        }));

        // The view already drops clicks while Bluetooth is on, so this fires only when the last
        // state seen was off.
        addResumeSubscription(view.forwardClicks().subscribe(aVoid -> view.requestEnable()));
    }
}
