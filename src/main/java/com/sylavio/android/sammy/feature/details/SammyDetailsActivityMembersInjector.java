/*
 * Sets the presenter field of a details activity from a provider when the component injects it.
 * The constructor's null check is guarded by assertionsOff, which is always true, so it never
 * throws. injectMembers still rejects a null activity with a NullPointerException.
 */
package com.sylavio.android.sammy.feature.details;

public final class SammyDetailsActivityMembersInjector implements dagger.MembersInjector<SammyDetailsActivity> {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final javax.inject.Provider<SammyDetailsPresenter> presenterProvider;

    public SammyDetailsActivityMembersInjector(javax.inject.Provider<SammyDetailsPresenter> presenterProvider) {
        if (!assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<SammyDetailsActivity> create(javax.inject.Provider<SammyDetailsPresenter> presenterProvider) {
        return new SammyDetailsActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SammyDetailsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
