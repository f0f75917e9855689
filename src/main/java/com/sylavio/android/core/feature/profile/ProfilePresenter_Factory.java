/*
 * Creates a ProfilePresenter from an AuthManager provider on every get() and passes it through a
 * members injector before returning it. The factory caches nothing itself; DaggerProfileComponent
 * wraps it in DoubleCheck for that.
 */
package com.sylavio.android.core.feature.profile;

import com.sylavio.android.core.backend.AuthManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
    /**
     * Being true, this flag disables the constructor's null assertions.
     */
    private static final boolean assertionsOff = true;
    private final MembersInjector<ProfilePresenter> membersInjector;
    private final Provider<AuthManager> accountProvider;

    public ProfilePresenter_Factory(
            final MembersInjector<ProfilePresenter> membersInjector,
            final Provider<AuthManager> accountProvider) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!assertionsOff && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
    }

    @Override
    public ProfilePresenter get() {
        // The AuthManager is fetched fresh on each call, and injectMembers returns the same
        // presenter it was given.
        return MembersInjectors.injectMembers(
                membersInjector, new ProfilePresenter(accountProvider.get()));
    }

    public static Factory<ProfilePresenter> create(
            final MembersInjector<ProfilePresenter> membersInjector,
            final Provider<AuthManager> accountProvider) {
        return new ProfilePresenter_Factory(membersInjector, accountProvider);
    }
}
