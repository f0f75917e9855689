/*
 * Fills the package-private presenter field of a CheckLocationView with whatever the presenter
 * provider returns at call time. A null view is rejected with a NullPointerException.
 */
package com.sylavio.android.core.feature.setup.location;

public final class CheckLocationView_MembersInjector implements dagger.MembersInjector<CheckLocationView> {
    private final javax.inject.Provider<CheckLocationPresenter> presenterProvider;

    public CheckLocationView_MembersInjector(javax.inject.Provider<CheckLocationPresenter> presenterProvider) {  
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CheckLocationView instance) {  
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so two injected views get separate presenters unless
        // the provider caches its result.
        instance.presenter = presenterProvider.get();
    }

    public static dagger.MembersInjector<CheckLocationView> create(javax.inject.Provider<CheckLocationPresenter> presenterProvider) {  
        return new CheckLocationView_MembersInjector(presenterProvider);
    }
}
