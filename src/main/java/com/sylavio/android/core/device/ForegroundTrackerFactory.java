/*
 * Dagger factory that creates a new ForegroundTracker on every get(), so each instance it makes
 * keeps its own counters and foreground state.
 */
package com.sylavio.android.core.device;

import android.app.Application;

import dagger.internal.Factory;

public final class ForegroundTrackerFactory implements Factory<ForegroundTracker>{
    private final javax.inject.Provider<Application> applicationProvider;

    public ForegroundTrackerFactory(javax.inject.Provider<Application> applicationProvider) {
        // Checked only when assertions are enabled.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ForegroundTracker get() {
        return newInstance();
    }

    public ForegroundTracker newInstance() {
        return new ForegroundTracker(applicationProvider.get());
    }

    public static Factory<ForegroundTracker> create(javax.inject.Provider<Application> applicationProvider) {
        return new ForegroundTrackerFactory(applicationProvider);
    }
}
