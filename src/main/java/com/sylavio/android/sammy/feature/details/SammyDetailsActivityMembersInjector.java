package com.sylavio.android.sammy.feature.details;

/**
 * Injects only SammyDetailsActivity.presenter, taking a new value from the provider on every call.
 */
public final class SammyDetailsActivityMembersInjector implements b.a_2<SammyDetailsActivity> {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final javax.a.a_2<SammyDetailsPresenter> presenterProvider;

    public SammyDetailsActivityMembersInjector(javax.a.a_2<SammyDetailsPresenter> presenterProvider) {
        // assertionsOff is always true, so a null provider is not caught here.
        if (!assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static b.a_2<SammyDetailsActivity> create(javax.a.a_2<SammyDetailsPresenter> presenterProvider) {
        return new SammyDetailsActivityMembersInjector(presenterProvider);
    }

    @Override
    public void a(SammyDetailsActivity instance) {
        // A null activity throws before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.b();
    }
}
