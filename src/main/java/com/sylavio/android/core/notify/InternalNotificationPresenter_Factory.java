package com.sylavio.android.core.notify;

import b.a.b_2;
import b.a.c_2;
import com.sylavio.android.sammy.data.DeviceManager;

/**
 * Creates a new presenter on every b() call from the current DeviceManager.
 */
public final class InternalNotificationPresenter_Factory implements b_2<InternalNotificationPresenter> {
    private final b.a_2<InternalNotificationPresenter> membersInjector;
    private final javax.a.a_2<DeviceManager> deviceManagerProvider;

    /**
     * The null checks are assertions, so they are skipped unless assertions are enabled.
     */
    public InternalNotificationPresenter_Factory(b.a_2<InternalNotificationPresenter> membersInjector, javax.a.a_2<DeviceManager> deviceManagerProvider) {  
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert deviceManagerProvider != null;
        this.deviceManagerProvider = deviceManagerProvider;
    }

    @Override
    public InternalNotificationPresenter b() {  
        return c_2.a(this.membersInjector, new InternalNotificationPresenter(deviceManagerProvider.b()));
    }

    public static b_2<InternalNotificationPresenter> create(b.a_2<InternalNotificationPresenter> membersInjector, javax.a.a_2<DeviceManager> deviceManagerProvider) {  
        return new InternalNotificationPresenter_Factory(membersInjector, deviceManagerProvider);
    }
}
