/*
 * Sets the package-private presenter field of an InternalNotificationView from a presenter
 * provider, and throws NullPointerException for a null view. In
 * DaggerInternalNotificationComponent that provider is memoized, so every view injected by one
 * component shares one presenter.
 */
package com.sylavio.android.core.notify;

public final class InternalNotificationView_MembersInjector implements dagger.MembersInjector<InternalNotificationView> {
    private final javax.inject.Provider<InternalNotificationPresenter> presenterProvider;

    public InternalNotificationView_MembersInjector(javax.inject.Provider<InternalNotificationPresenter> presenterProvider) {  
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(InternalNotificationView instance) {  
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static dagger.MembersInjector<InternalNotificationView> create(javax.inject.Provider<InternalNotificationPresenter> presenterProvider) {  
        return new InternalNotificationView_MembersInjector(presenterProvider);
    }
}
