package com.sylavio.android.core.crypto;

import b.a.b_2;

/**
 * The factory is one shared instance, but each request builds a fresh AesKeyGenerator.
 */
public final class ProviderFactory implements b_2<AesKeyGenerator>{
    private static final ProviderFactory INSTANCE = new ProviderFactory();

    @Override
    public AesKeyGenerator b() {
        return newInstance();
    }

    public AesKeyGenerator newInstance() {
        return new AesKeyGenerator();
    }

    public static b_2<AesKeyGenerator> create() {
        return INSTANCE;
    }
}
