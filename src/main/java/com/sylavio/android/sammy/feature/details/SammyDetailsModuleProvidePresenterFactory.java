/*
 * Adapts the module's presenter method to a Factory that the component can wrap. The constructor's
 * null checks never fire because assertionsOff is always true. get instead rejects a null result
 * from the module with a NullPointerException. Nothing is cached here; keeping a single instance
 * is left to the component's DoubleCheck wrapper.
 */
package com.sylavio.android.sammy.feature.details;

import dagger.internal.Factory;

import com.sylavio.android.sammy.data.DeviceManager;

/**
 * Each get() call asks the module for a presenter, using a SammyManager fetched from sammyProvider
 * for that call.
 */
public final class SammyDetailsModuleProvidePresenterFactory implements Factory<SammyDetailsPresenter> {

    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final SammyDetailsModule module;

    private final javax.inject.Provider<DeviceManager> sammyProvider;

    public SammyDetailsModuleProvidePresenterFactory(
            SammyDetailsModule module, javax.inject.Provider<DeviceManager> sammyProvider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!assertionsOff && sammyProvider == null) {
            throw new AssertionError();
        }
        this.sammyProvider = sammyProvider;
    }

    @Override
    public SammyDetailsPresenter get() {
        return dagger.internal.Preconditions.checkNotNull(
                module.providePresenter(sammyProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<SammyDetailsPresenter> create(
            SammyDetailsModule module, javax.inject.Provider<DeviceManager> sammyProvider) {
        // Static entry used by the component; it is the same as calling the constructor.
        return new SammyDetailsModuleProvidePresenterFactory(module, sammyProvider);
    }

}
