/*
 * Connects an SSID entry view to the SetupFlow. Each text change asks the flow to update its
 * actions. Each DONE from the flow takes the most recent SSID, moves focus via the view, and
 * passes the SSID to the flow's observeWifiSsid observer. Both chains are held as resume
 * subscriptions.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import rx.functions.Action1;

public class WifiSsidPresenter extends SubscriptionPresenter<WifiSsidPresenter.SsidEntryView> {

    public interface SsidEntryView {
        rx.Observable<String> getSsid();
        void focusSsid();
    }

    private final SetupFlow setupFlow;
    private final SuzyManager wifiManager;

    public WifiSsidPresenter(SetupFlow setupFlow, SuzyManager wifiManager) {
        this.setupFlow = setupFlow;
        this.wifiManager = wifiManager;
    }

    @Override
    public void attach(SsidEntryView view) {
        addResumeSubscription(view.getSsid()
                .subscribe((ssid) -> setupFlow.updateActions()));

        addResumeSubscription(setupFlow.actions()
                .filter(action -> action == SetupPage.Action.DONE)
                .withLatestFrom(view.getSsid(), (action, ssid) -> ssid)
                .doOnNext((Action1<String>) (ssid) -> view.focusSsid())
                .subscribe((rx.Observer) setupFlow.observeWifiSsid()));
    }
}
