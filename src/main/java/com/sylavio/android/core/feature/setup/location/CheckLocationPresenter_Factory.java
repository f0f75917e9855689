/*
 * Builds CheckLocationPresenter for injection. get() pulls a LocationMonitor and a
 * PermissionTracker from their providers and passes them to the constructor. It then runs the
 * members injector over the new instance. create is the static entry point that captures the three
 * collaborators once.
 */
package com.sylavio.android.core.feature.setup.location;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import com.sylavio.android.suzy.location.LocationMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;

/**
 * Creates a new presenter on every get() call, using fresh values from both providers.
 */
public final class CheckLocationPresenter_Factory implements Factory<CheckLocationPresenter> {
    private final dagger.MembersInjector<CheckLocationPresenter> membersInjector;
    private final javax.inject.Provider<LocationMonitor> monitorProvider;
    private final javax.inject.Provider<PermissionTracker> permissionsProvider;

    public CheckLocationPresenter_Factory(dagger.MembersInjector<CheckLocationPresenter> membersInjector, javax.inject.Provider<LocationMonitor> monitorProvider, javax.inject.Provider<PermissionTracker> permissionsProvider) {  
        // These null checks are Java asserts and only run when assertions are enabled. Otherwise a
        // null collaborator surfaces later, inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert monitorProvider != null;
        this.monitorProvider = monitorProvider;
        assert permissionsProvider != null;
        this.permissionsProvider = permissionsProvider;
    }

    @Override
    public CheckLocationPresenter get() {  
        // Whether the presenter receives shared or new collaborators depends on how the two
        // providers were bound, not on this factory.
        return MembersInjectors.injectMembers(this.membersInjector, new CheckLocationPresenter(monitorProvider.get(), permissionsProvider.get()));
    }

    public static Factory<CheckLocationPresenter> create(dagger.MembersInjector<CheckLocationPresenter> membersInjector, javax.inject.Provider<LocationMonitor> monitorProvider, javax.inject.Provider<PermissionTracker> permissionsProvider) {  
        return new CheckLocationPresenter_Factory(membersInjector, monitorProvider, permissionsProvider);
    }
}
