/*
 * Dagger factory that builds a new BatteryOptimizationChecker on each get(), taking the Context
 * from the injected provider at that moment rather than when the factory is created.
 */
package com.sylavio.android.core.device;

import android.content.Context;

import dagger.internal.Factory;

public final class BatteryOptimizationCheckerFactory implements Factory<BatteryOptimizationChecker>{
    private final javax.inject.Provider<Context> contextProvider;

    public BatteryOptimizationCheckerFactory(javax.inject.Provider<Context> contextProvider) {
        // The assert runs only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public BatteryOptimizationChecker get() {
        return newInstance();
    }

    public BatteryOptimizationChecker newInstance() {
        return new BatteryOptimizationChecker(contextProvider.get());
    }

    public static Factory<BatteryOptimizationChecker> create(javax.inject.Provider<Context> contextProvider) {
        return new BatteryOptimizationCheckerFactory(contextProvider);
    }
}
