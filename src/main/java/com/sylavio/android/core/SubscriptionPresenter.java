package com.sylavio.android.core;

/**
 * Keeps two separate subscription groups, filled by addResumeSubscription and
 * addPauseSubscription.
 */
public abstract class SubscriptionPresenter<T> {

    private final i.k.b_2 resumeSubscriptions = new i.k.b_2();
    private final i.k.b_2 pauseSubscriptions = new i.k.b_2();

    /**
     * Called when a view is attached to this presenter.
     *
     * @param view The view to attach.
     */
    public void attach(T view) {

    }

    /**
     * Called when a view is detached from this presenter.
     *
     * @param view The view to detach.
     */
    public void detach(T view) {

    }

    public void unsubscribeResumed() {
        // Acts on pauseSubscriptions, the group filled by addPauseSubscription.
        pauseSubscriptions.a();
    }

    public void unsubscribePaused() {
        // Acts on resumeSubscriptions, the group filled by addResumeSubscription.
        resumeSubscriptions.a();
    }

    protected void addResumeSubscription(i.l subscription) {
        resumeSubscriptions.a(subscription);
    }

    protected void addPauseSubscription(i.l subscription) {
        pauseSubscriptions.a(subscription);
    }
}
