/*
 * Chooses the first screen. A signed-out user goes straight to the welcome view. For a signed-in
 * user, the presenter starts a Suzy fetch for the user's uid and opens home once that subscription
 * ends.
 */
package com.sylavio.android.core.feature.launcher;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Actions;

class LauncherPresenter extends SubscriptionPresenter<LauncherPresenter.LauncherView> {

    interface LauncherView {

        void showWelcome();
        void showHome();
    }

    private final AuthManager authManager;
    private final SuzyManager suzyManager;

    private final Scheduler scheduler;
    private final Scheduler timeoutScheduler;

    public LauncherPresenter(AuthManager authManager, SuzyManager suzyManager, Scheduler scheduler, Scheduler timeoutScheduler) {
        this.authManager = authManager;
        this.suzyManager = suzyManager;
        this.scheduler = scheduler;
        this.timeoutScheduler = timeoutScheduler;
    }

    @Override
    public void attach(LauncherView view) {
        super.attach(view);

        // Only the signed-in branch waits on the network. The other branch answers synchronously
        // during attach.
        if (authManager.isSignedIn()) {

            // The fetch is cut off after 250 ms on timeoutScheduler, which turns a slow fetch into
            // a TimeoutException error. RxJava unsubscribes after success or error, so
            // doOnUnsubscribe opens home in every outcome, including when the resume subscription
            // is released early.
            rx.Single<?> subscription
                    = suzyManager.fetchSuzies(authManager.getUid())
                    .timeout(250L, TimeUnit.MILLISECONDS, timeoutScheduler)
                    .observeOn(scheduler);
            // The success callback is empty and errors are only logged through Timber. The view
            // is not told of a failure.
            addResumeSubscription(subscription.doOnUnsubscribe(OpenHomeAction.create(view))
                    .subscribe(Actions.empty(), throwable
                            -> timber.log.Timber.e(throwable, "Error loading cached Suzies")));
        } else {

            // The view is expected to leave the launcher here, and no subscription is registered
            // on this path.
            view.showWelcome();
        }
    }
}
