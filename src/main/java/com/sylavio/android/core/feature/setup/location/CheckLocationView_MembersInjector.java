package com.sylavio.android.core.feature.setup.location;

/**
 * Fills the presenter field of CheckLocationView from its provider.
 */
public final class CheckLocationView_MembersInjector implements b.a_2<CheckLocationView> {
    private final javax.a.a_2<CheckLocationPresenter> presenterProvider;

    public CheckLocationView_MembersInjector(javax.a.a_2<CheckLocationPresenter> presenterProvider) {  
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void a(CheckLocationView instance) {  
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.b();
    }

    public static b.a_2<CheckLocationView> create(javax.a.a_2<CheckLocationPresenter> presenterProvider) {  
        return new CheckLocationView_MembersInjector(presenterProvider);
    }
}
