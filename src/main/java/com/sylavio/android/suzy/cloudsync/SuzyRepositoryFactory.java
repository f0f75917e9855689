package com.sylavio.android.suzy.cloudsync;

import b.a.b_2;

public final class SuzyRepositoryFactory implements b_2<SuzyRepository> {
    /**
     * One shared factory is returned by provider(). Each create() still returns a new
     * SuzyRepository.
     */
    private static final com.sylavio.android.suzy.cloudsync.SuzyRepositoryFactory instance = new SuzyRepositoryFactory();

    @Override
    public SuzyRepository b() {
        return create();
    }

    public SuzyRepository create() {
        return new SuzyRepository();
    }

    public static b_2<SuzyRepository> provider() {
        return instance;
    }
}
