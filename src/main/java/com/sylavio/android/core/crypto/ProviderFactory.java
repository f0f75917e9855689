/*
 * Dagger factory that hands out one shared instance of itself from create() and builds a new
 * AesKeyGenerator on every get() call, with no dependencies.
 */
package com.sylavio.android.core.crypto;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory<AesKeyGenerator>{
    private static final ProviderFactory INSTANCE = new ProviderFactory();

    @Override
    public AesKeyGenerator get() {
        return newInstance();
    }

    public AesKeyGenerator newInstance() {
        return new AesKeyGenerator();
    }

    public static Factory<AesKeyGenerator> create() {
        return INSTANCE;
    }
}
