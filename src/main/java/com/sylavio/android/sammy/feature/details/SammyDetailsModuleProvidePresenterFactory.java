package com.sylavio.android.sammy.feature.details;

import b.a.b_2;

import com.sylavio.android.sammy.data.SammyManager;

/**
 * Each b() call asks the module for a presenter, using a SammyManager fetched from sammyProvider
 * for that call.
 */
public final class SammyDetailsModuleProvidePresenterFactory implements b_2<SammyDetailsPresenter> {

    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final SammyDetailsModule module;

    private final javax.a.a_2<SammyManager> sammyProvider;

    public SammyDetailsModuleProvidePresenterFactory(
            SammyDetailsModule module, javax.a.a_2<SammyManager> sammyProvider) {
        // Never fires, because assertionsOff is always true.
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
    public SammyDetailsPresenter b() {
        return b.a.d_2.a(
                module.providePresenter(sammyProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static b_2<SammyDetailsPresenter> create(
            SammyDetailsModule module, javax.a.a_2<SammyManager> sammyProvider) {
        return new SammyDetailsModuleProvidePresenterFactory(module, sammyProvider);
    }

}
