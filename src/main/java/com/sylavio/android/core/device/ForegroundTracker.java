/*
 * Tracks whether any of the app's activities is resumed and publishes this as a Boolean stream
 * that starts at false. Lifecycle callbacks are registered from the first acquire() call until
 * unsubscriptions bring the count back to zero. A resume pushes true at once, while a pause arms a
 * five-second timer that pushes false only if no activity has resumed in the meantime.
 * distinctUntilChanged hides repeated values, so subscribers see only real transitions.
 */
package com.sylavio.android.core.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import java.util.concurrent.TimeUnit;

public class ForegroundTracker {

    private final Application application;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * registrations counts acquire() calls not yet matched by an unsubscribe; resumedCount counts
     * activities that have resumed and not yet paused.
     */
    private int registrations;
    private int resumedCount;

    private final rx.subjects.BehaviorSubject<Boolean> foregroundSubject = rx.subjects.BehaviorSubject.create(false);

    public ForegroundTracker(Application application) {
        this.application = application;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Clearing cancels a pending background timer from an earlier pause, so moving from
            // activity A to B (pause A, then resume B) never reports false.
            subscriptions.clear();
            resumedCount++;
            foregroundSubject.onNext(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            subscriptions.clear();
            // Example: pausing the only activity drops the count from 1 to 0; if none resumes
            // within 5 seconds, false is pushed.
            resumedCount--;
            // Report background only if no activity has resumed after the delay
            subscriptions.add(Observable.timer(5, TimeUnit.SECONDS)
                .filter(aLong -> resumedCount == 0)
                .subscribe(aLong -> foregroundSubject.onNext(false)));
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * The count rises when acquire() is called, not when its stream is subscribed, and falls on
     * each unsubscribe of a returned stream.
     */
    public Observable<Boolean> acquire() {
        registrations++;
        if (registrations == 1)
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        return foregroundSubject.distinctUntilChanged().doOnUnsubscribe(() -> {
            registrations--;
            if (registrations == 0)
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        });
    }

    /**
     * False until the first resume, then the latest value pushed.
     */
    public boolean isForeground() {
        return foregroundSubject.getValue();
    }
}
