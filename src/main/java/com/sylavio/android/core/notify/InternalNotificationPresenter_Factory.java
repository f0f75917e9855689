/*
 * Builds InternalNotificationPresenter. get() takes a DeviceManager from its provider, constructs
 * the presenter with it and runs the members injector on the result. create returns a factory over
 * the given injector and provider.
 */
package com.sylavio.android.core.notify;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import com.sylavio.android.sammy.data.DeviceManager;

/**
 * Creates a new presenter on every get() call from the current DeviceManager.
 */
public final class InternalNotificationPresenter_Factory implements Factory<InternalNotificationPresenter> {
    private final dagger.MembersInjector<InternalNotificationPresenter> membersInjector;
    private final javax.inject.Provider<DeviceManager> deviceManagerProvider;

    public InternalNotificationPresenter_Factory(dagger.MembersInjector<InternalNotificationPresenter> membersInjector, javax.inject.Provider<DeviceManager> deviceManagerProvider) {  
        // These null checks are Java asserts and only run when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert deviceManagerProvider != null;
        this.deviceManagerProvider = deviceManagerProvider;
    }

    @Override
    public InternalNotificationPresenter get() {  
        // Inside DaggerInternalNotificationComponent this factory sits behind DoubleCheck, so
        // get() runs at most once per component.
        return MembersInjectors.injectMembers(this.membersInjector, new InternalNotificationPresenter(deviceManagerProvider.get()));
    }

    public static Factory<InternalNotificationPresenter> create(dagger.MembersInjector<InternalNotificationPresenter> membersInjector, javax.inject.Provider<DeviceManager> deviceManagerProvider) {  
        return new InternalNotificationPresenter_Factory(membersInjector, deviceManagerProvider);
    }
}
