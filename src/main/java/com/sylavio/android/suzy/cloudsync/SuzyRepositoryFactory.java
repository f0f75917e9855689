/*
 * Dagger factory for SuzyRepository: provider hands out one shared factory, while get and create
 * build a new repository on every call, so nothing is cached.
 */
package com.sylavio.android.suzy.cloudsync;

import dagger.internal.Factory;

public final class SuzyRepositoryFactory implements Factory<SuzyRepository> {
    private static final com.sylavio.android.suzy.cloudsync.SuzyRepositoryFactory instance = new SuzyRepositoryFactory();

    @Override
    public SuzyRepository get() {
        return create();
    }

    public SuzyRepository create() {
        return new SuzyRepository();
    }

    public static Factory<SuzyRepository> provider() {
        return instance;
    }
}
