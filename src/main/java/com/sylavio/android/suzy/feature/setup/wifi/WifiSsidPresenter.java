package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import i.c.b_2;

public class WifiSsidPresenter extends SubscriptionPresenter<WifiSsidPresenter.View2> {

    public interface View2 {
        i.e_2<String> getSsid();
        void focusSsid();
    }

    private final SetupFlow setupFlow;
    private final SuzyManager wifiManager;

    public WifiSsidPresenter(SetupFlow setupFlow, SuzyManager wifiManager) {
        this.setupFlow = setupFlow;
        this.wifiManager = wifiManager;
    }

    @Override
    public void attach(View2 view) {
        // Each SSID change calls updateActions, so the page's actions can follow the current text.
        addResumeSubscription(view.getSsid()
                .c((ssid) -> setupFlow.updateActions()));

        // Only DONE passes the filter. The lambda keeps the SSID and drops the action, and focus
        // moves away before the SSID reaches ssidObserver.
        addResumeSubscription(setupFlow.actions()
                .b(action -> action == SetupPage.Action.DONE)
                .a(view.getSsid(), (action, ssid) -> ssid)
                .b((b_2<String>) (ssid) -> view.focusSsid())
                .a((i.f_2) setupFlow.ssidObserver()));
    }
}
