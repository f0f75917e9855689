package com.sylavio.android.core.device;

import android.content.Context;

import b.a.b_2;

public final class BatteryOptimizationCheckerFactory implements b_2<BatteryOptimizationChecker>{
    private final javax.a.a_2<Context> contextProvider;

    public BatteryOptimizationCheckerFactory(javax.a.a_2<Context> contextProvider) {
        // assert runs only when assertions are enabled; otherwise a null provider fails later in
        // newInstance.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public BatteryOptimizationChecker b() {
        return newInstance();
    }

    public BatteryOptimizationChecker newInstance() {
        // The provider is read on every call, and each call yields a new checker.
        return new BatteryOptimizationChecker(contextProvider.b());
    }

    public static b_2<BatteryOptimizationChecker> create(javax.a.a_2<Context> contextProvider) {
        return new BatteryOptimizationCheckerFactory(contextProvider);
    }
}
