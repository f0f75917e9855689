package com.sylavio.android.core.device;

import android.app.Application;

import b.a.b_2;

public final class ForegroundTrackerFactory implements b_2<ForegroundTracker>{
    private final javax.a.a_2<Application> applicationProvider;

    public ForegroundTrackerFactory(javax.a.a_2<Application> applicationProvider) {
        // assert runs only when assertions are enabled; otherwise a null provider fails later in
        // newInstance.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ForegroundTracker b() {
        return newInstance();
    }

    /**
     * Reads the provider on every call and builds a new tracker each time, so trackers are not
     * shared.
     */
    public ForegroundTracker newInstance() {
        return new ForegroundTracker(applicationProvider.b());
    }

    public static b_2<ForegroundTracker> create(javax.a.a_2<Application> applicationProvider) {
        return new ForegroundTrackerFactory(applicationProvider);
    }
}
