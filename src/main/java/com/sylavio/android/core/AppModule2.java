/*
 * Supplies the three RxJava schedulers and the Preferences that DaggerAppComponent hands out; the
 * component calls these methods through its providers.
 */
package com.sylavio.android.core;

import android.content.Context;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app-wide schedulers and the app's Preferences. Each provide method is the single place the
 * object is chosen.
 */
public class AppModule2 {

    /**
     * The main thread: presenters observe results on it (AppComponent.getImageLoader).
     */
    Scheduler provideMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Blocking work: sockets, the UDP listener (AppComponent.getBitmapLoader).
     */
    Scheduler provideIoScheduler() {
        // Schedulers.io grows its thread pool as needed, so blocking calls do not hold up other
        // work.
        return Schedulers.io();
    }

    /**
     * Timers and timeouts (AppComponent.getPicassoLoader).
     */
    Scheduler provideComputationScheduler() {
        return Schedulers.computation();
    }

    /**
     * Makes a new Preferences on each call; the component wraps this in DoubleCheck, so the app
     * keeps one.
     */
    Preferences providePreferences(Context context) {
        return new Preferences(context);
    }
}
