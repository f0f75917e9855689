package com.sylavio.android.core.feature.setup.location;

import b.a.b_2;
import b.a.c_2;
import com.sylavio.android.suzy.location.LocationMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;

/**
 * Creates a new presenter on every b() call, using fresh values from both providers.
 */
public final class CheckLocationPresenter_Factory implements b_2<CheckLocationPresenter> {
    private final b.a_2<CheckLocationPresenter> membersInjector;
    private final javax.a.a_2<LocationMonitor> monitorProvider;
    private final javax.a.a_2<PermissionTracker> permissionsProvider;

    /**
     * These null checks run only when Java assertions are enabled. Otherwise null providers are
     * stored unchecked.
     */
    public CheckLocationPresenter_Factory(b.a_2<CheckLocationPresenter> membersInjector, javax.a.a_2<LocationMonitor> monitorProvider, javax.a.a_2<PermissionTracker> permissionsProvider) {  
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert monitorProvider != null;
        this.monitorProvider = monitorProvider;
        assert permissionsProvider != null;
        this.permissionsProvider = permissionsProvider;
    }

    @Override
    public CheckLocationPresenter b() {  
        return c_2.a(this.membersInjector, new CheckLocationPresenter(monitorProvider.b(), permissionsProvider.b()));
    }

    public static b_2<CheckLocationPresenter> create(b.a_2<CheckLocationPresenter> membersInjector, javax.a.a_2<LocationMonitor> monitorProvider, javax.a.a_2<PermissionTracker> permissionsProvider) {  
        return new CheckLocationPresenter_Factory(membersInjector, monitorProvider, permissionsProvider);
    }
}
