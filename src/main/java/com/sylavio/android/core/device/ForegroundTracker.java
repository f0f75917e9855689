package com.sylavio.android.core.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import i.e_2;
import i.k.b_2;

import java.util.concurrent.TimeUnit;

/**
 * Tracks whether any app activity is resumed. It starts as false and watches activities only while
 * at least one acquire has not been released.
 */
public class ForegroundTracker {

    private final Application application;
    private final b_2 subscriptions = new b_2();

    private int registrations;
    /**
     * Resumed minus paused activities seen since the callbacks were registered.
     */
    private int resumedCount;

    private final i.j.a_2<Boolean> foregroundSubject = i.j.a_2.b(false);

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
            subscriptions.a();
            resumedCount++;
            foregroundSubject.a_(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            subscriptions.a();
            // Switching activities pauses one before the next resumes, so the count briefly
            // reaches zero; the delay keeps that gap from reporting background.
            resumedCount--;
            // Report background only if no activity has resumed after the delay
            subscriptions.a(e_2.b(5, TimeUnit.SECONDS)
                .b(aLong -> resumedCount == 0)
                .c(aLong -> foregroundSubject.a_(false)));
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
     * Callbacks are registered on the first acquire. They are unregistered when the release lambda
     * brings registrations back to zero.
     */
    public e_2<Boolean> acquire() {
        registrations++;
        if (registrations == 1)
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        return foregroundSubject.k().d(() -> {
            registrations--;
            if (registrations == 0)
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        });
    }

    public boolean isForeground() {
        return foregroundSubject.v();
    }
}
