/*
 * Turns DeviceManager event streams into view calls for in-app notifications about connection, low
 * battery, motion, and motion while disconnected. attach registers four subscriptions through
 * addPauseSubscription, each forwarding its device to the matching view method. Only device
 * updates are filtered and then split by connection state.
 */
package com.sylavio.android.core.notify;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceManager;

public class InternalNotificationPresenter extends SubscriptionPresenter<InternalNotificationPresenter.View> {

    public interface View {

        void showConnected(Device device);
        void showDisconnected(Device device);
        void showBatteryLow(Device device);
        void showMotionDetected(Device device);
        void showDisconnectedMotion(Device device);
    }

    private final DeviceManager deviceManager;

    public InternalNotificationPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override public void attach(View view) {
        super.attach(view);

        // Connection changes are only reported for armed devices
        addPauseSubscription(deviceManager.observeUpdates()
                .filter(Device::isArmed)
                .subscribe(device -> {
                    // Every armed update produces a banner, even one whose connection flag did not
                    // change. A connected device gets the connected banner and any other gets the
                    // disconnected one.
                    if (device.isConnected()) view.showConnected(device);
                    else view.showDisconnected(device);
                }));

        // Battery and motion events are forwarded without filtering, whether the device is armed
        // or not.
        addPauseSubscription(deviceManager.observeBatteryLow()
                .subscribe(view::showBatteryLow));

        addPauseSubscription(deviceManager.observeMotionDetected()
                .subscribe(view::showMotionDetected));

        addPauseSubscription(deviceManager.observeDisconnectedMotion()
                .subscribe(view::showDisconnectedMotion));
    }
}
