/*
 * Factory that yields an RxBleClient by feeding contextProvider's context to
 * AppModule.provideServiceClient, which calls RxBleClient.create. A null client fails in
 * checkNotNull with the message shown instead of reaching injected code.
 */
package com.sylavio.android.core;

import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceClientProvider implements Factory<RxBleClient> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    /**
     * Construction only stores the module and provider; no client is created until get() is
     * called.
     */
    public ServiceClientProvider(AppModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public RxBleClient get() {
        return Preconditions.checkNotNull(
                module.provideServiceClient(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxBleClient> create(AppModule module, Provider<Context> contextProvider) {
        return new ServiceClientProvider(module, contextProvider);
    }
}
