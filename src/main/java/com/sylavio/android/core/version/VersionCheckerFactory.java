package com.sylavio.android.core.version;

import b.a.b_2;

/**
 * One shared factory instance; each request still gets a new VersionChecker.
 */
public final class VersionCheckerFactory implements b_2<VersionChecker>{
    private static final VersionCheckerFactory INSTANCE = new VersionCheckerFactory();

    @Override
    public VersionChecker b() {
        return newInstance();
    }

    public VersionChecker newInstance() {
        return new VersionChecker();
    }
    public static b_2<VersionChecker> create() {
        return INSTANCE;
    }
}
