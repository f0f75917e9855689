package com.sylavio.android.core.notify;

/**
 * Sets InternalNotificationView.presenter from its provider.
 */
public final class InternalNotificationView_MembersInjector implements b.a_2<InternalNotificationView> {
    private final javax.a.a_2<InternalNotificationPresenter> presenterProvider;

    public InternalNotificationView_MembersInjector(javax.a.a_2<InternalNotificationPresenter> presenterProvider) {  
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void a(InternalNotificationView instance) {  
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.b();
    }

    public static b.a_2<InternalNotificationView> create(javax.a.a_2<InternalNotificationPresenter> presenterProvider) {  
        return new InternalNotificationView_MembersInjector(presenterProvider);
    }
}
