/*
 * Factory that hands out the Application held by AppModule and fails with the message shown if the
 * module returns null.
 */
package com.sylavio.android.core;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<Application> {
    private final AppModule module;

    public ApplicationProvider(AppModule module) {
        // Java asserts run only when assertions are enabled, so otherwise a null module is
        // accepted here and get() fails later.
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return Preconditions.checkNotNull(
                module.provideApplication(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new ApplicationProvider(module);
    }
}
