package com.sylavio.android.core;

/**
 * Keeps two separate subscription groups, filled by addResumeSubscription and
 * addPauseSubscription.
 */
public abstract class SubscriptionPresenter<T> {

    private final rx.subscriptions.CompositeSubscription resumeSubscriptions = new rx.subscriptions.CompositeSubscription();
    private final rx.subscriptions.CompositeSubscription pauseSubscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Called when a view is attached to this presenter.
     *
     * @param view The view to attach.
     */
    public void attach(T view) {

    }

    /**
     * Called each time the view comes to the front (onResume).
     *
     * @param view The view being resumed.
     */
    public void resume(T view) {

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
        pauseSubscriptions.clear();
    }

    public void unsubscribePaused() {
        // Acts on resumeSubscriptions, the group filled by addResumeSubscription.
        resumeSubscriptions.clear();
    }

    protected void addResumeSubscription(rx.Subscription subscription) {
        resumeSubscriptions.add(subscription);
    }

    protected void addPauseSubscription(rx.Subscription subscription) {
        pauseSubscriptions.add(subscription);
    }
}
