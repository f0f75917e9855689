/*
 * Dagger factory that returns one shared instance of itself from create() and builds a new
 * VersionChecker on every get(), with no dependencies.
 */
package com.sylavio.android.core.version;

import dagger.internal.Factory;

public final class VersionCheckerFactory implements Factory<VersionChecker>{
    private static final VersionCheckerFactory INSTANCE = new VersionCheckerFactory();

    @Override
    public VersionChecker get() {
        return newInstance();
    }

    public VersionChecker newInstance() {
        return new VersionChecker();
    }
    public static Factory<VersionChecker> create() {
        return INSTANCE;
    }
}
