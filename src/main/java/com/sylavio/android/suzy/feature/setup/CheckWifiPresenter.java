/*
 * Presenter for the Wi‑Fi check setup page. attach starts the Wi‑Fi monitor and subscribes to its
 * connected flag, switching the view between its connected and disconnected states on each
 * emission and asking the shared SetupFlow to recompute its actions. unsubscribePaused stops the
 * monitor again, so the two calls bracket the period in which the monitor runs.
 */
package com.sylavio.android.suzy.feature.setup;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.wifi.WifiMonitor;

public class CheckWifiPresenter extends SubscriptionPresenter<CheckWifiPresenter.WifiSetupView> {

    private final SetupFlow setupFlow;
    private final WifiMonitor wifiMonitor;

    public CheckWifiPresenter(SetupFlow setupFlow, WifiMonitor wifiMonitor) {
        this.setupFlow = setupFlow;
        this.wifiMonitor = wifiMonitor;
    }

    // SubscriptionPresenter

    @Override
    public void attach(WifiSetupView view) {
        wifiMonitor.start();
        addResumeSubscription(wifiMonitor.observeConnected()
                .subscribe(connected -> {
                    if (connected) {
                        view.showConnected();
                    } else {
                        view.showDisconnected();
                    }
                    // This runs after both branches, so the flow's available actions follow every
                    // connectivity change, not just one direction.
                    setupFlow.updateActions();
                }));
    }

    @Override
    public void unsubscribePaused() {
        super.unsubscribePaused();
        wifiMonitor.stop();
    }

    // Interface

    public interface WifiSetupView {

        void showDisconnected();

        void showConnected();
    }
}
