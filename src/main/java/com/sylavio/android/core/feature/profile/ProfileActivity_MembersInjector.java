/*
 * Sets ProfileActivity's presenter field by asking the given provider for a ProfilePresenter on
 * each injectMembers call. With the component's cached provider, every activity injected by that
 * component receives the same instance.
 */
package com.sylavio.android.core.feature.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
    private static final boolean assertionsOff = true;

    private final Provider<ProfilePresenter> presenterProvider;

    public ProfileActivity_MembersInjector(final Provider<ProfilePresenter> presenterProvider) {
        if (!assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ProfileActivity> create(final Provider<ProfilePresenter> presenterProvider) {
        return new ProfileActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(final ProfileActivity instance) {
        // A null activity is rejected with a NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
