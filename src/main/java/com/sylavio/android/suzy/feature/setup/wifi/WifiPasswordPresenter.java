/*
 * Connects a password entry view to the SetupFlow. Every password change asks the flow to update
 * its actions. When the flow emits DONE, the latest password is taken, focus is moved via the
 * view, and the password goes to the flow's passwordValues observer. Both chains are registered as
 * resume subscriptions when the view attaches.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

import rx.functions.Action1;

public class WifiPasswordPresenter extends SubscriptionPresenter<WifiPasswordPresenter.PasswordEntryView> {

    public interface PasswordEntryView {
        rx.Observable<String> getPassword();
        void focusPassword();
    }

    private final SetupFlow setupFlow;
    private final SuzyManager wifiManager;

    public WifiPasswordPresenter(SetupFlow setupFlow, SuzyManager wifiManager) {
        this.setupFlow = setupFlow;
        this.wifiManager = wifiManager;
    }

    @Override
    public void attach(PasswordEntryView view) {
        addResumeSubscription(view.getPassword()
                .subscribe((password) -> setupFlow.updateActions()));

        addResumeSubscription(setupFlow.actions()
                .filter(action -> action == SetupPage.Action.DONE)
                .withLatestFrom(view.getPassword(), (action, password) -> password)
                .doOnNext((Action1<String>) (password) -> view.focusPassword())
                .subscribe((rx.Observer) setupFlow.passwordValues()));
    }
}
