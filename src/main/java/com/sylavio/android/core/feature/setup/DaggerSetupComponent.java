/*
 * Builds and injects the presenters for the Bluetooth and location setup views from one required
 * AppComponent. initialize wires two independent chains. In the first, a BluetoothStateMonitor
 * provider feeds a cached CheckBluetoothPresenter provider, whose injector fills
 * CheckBluetoothView. In the second, a LocationMonitor provider and a PermissionTracker provider
 * feed a cached CheckLocationPresenter provider, whose injector fills CheckLocationView. Each
 * presenter is created once per component, on first use, and reused after that.
 */
package com.sylavio.android.core.feature.setup;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothModuleProvidePresenterFactory;
import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothPresenter;
import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothView;
import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothViewMembersInjector;
import com.sylavio.android.core.feature.setup.location.CheckLocationPresenter;
import com.sylavio.android.core.feature.setup.location.CheckLocationPresenter_Factory;
import com.sylavio.android.core.feature.setup.location.CheckLocationView;
import com.sylavio.android.core.feature.setup.location.CheckLocationView_MembersInjector;
import com.sylavio.android.suzy.bluetooth.BluetoothStateMonitor;
import com.sylavio.android.suzy.location.LocationMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSetupComponent implements SetupComponent {
    /**
     * True, so the builder null assertion in the constructor is skipped.
     */
    private static final boolean assertionsOff = true;

    private MembersInjector<CheckBluetoothView> bluetoothMembersInjector;

    private Provider<CheckBluetoothPresenter> bluetoothPresenterProvider;

    private Provider<BluetoothStateMonitor> bluetoothServiceProvider;

    private MembersInjector<CheckLocationView> locationMembersInjector;

    private Provider<CheckLocationPresenter> locationPresenterProvider;

    private Provider<LocationMonitor> locationServiceProvider;

    /**
     * Supplies the PermissionTracker for the location presenter. Like the other two service
     * providers, it reads the AppComponent on each get.
     */
    private Provider<PermissionTracker> locationHelperProvider;

    private DaggerSetupComponent(final Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Service providers are created before the presenter providers that take them as
        // arguments, since those factories keep the references passed here.
        this.bluetoothServiceProvider = new BluetoothServiceProvider(builder.coreComponent);

        // DoubleCheck caches the first presenter the module factory produces; the no-op injector
        // leaves it untouched after creation.
        this.bluetoothPresenterProvider =
                DoubleCheck.provider(
                        CheckBluetoothModuleProvidePresenterFactory.create(
                                MembersInjectors.noOp(), bluetoothServiceProvider));

        this.bluetoothMembersInjector =
                CheckBluetoothViewMembersInjector.create(bluetoothPresenterProvider);

        this.locationServiceProvider = new LocationServiceProvider(builder.coreComponent);

        this.locationHelperProvider = new LocationHelperProvider(builder.coreComponent);

        // Same caching as the Bluetooth presenter; this presenter receives the monitor provider
        // and then the permission tracker provider.
        this.locationPresenterProvider =
                DoubleCheck.provider(
                        CheckLocationPresenter_Factory.create(
                                MembersInjectors.noOp(), locationServiceProvider, locationHelperProvider));

        this.locationMembersInjector =
                CheckLocationView_MembersInjector.create(locationPresenterProvider);
    }

    @Override
    public void injectBluetooth(final CheckBluetoothView activity) {
        // Only the Bluetooth chain runs here; this call does not create the location presenter.
        bluetoothMembersInjector.injectMembers(activity);
    }

    @Override
    public void injectLocation(final CheckLocationView activity) {
        locationMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent coreComponent;

        private Builder() {}

        public SetupComponent build() {
            // Rejects a build without setCoreComponent, since every service provider below reads
            // from that component.
            if (coreComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSetupComponent(this);
        }

        public Builder setCoreComponent(final AppComponent coreComponent) {
            // A null component is refused here with a NullPointerException, so build's check only
            // catches the setter never being called.
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }
    }

    private static class BluetoothServiceProvider implements Provider<BluetoothStateMonitor> {
        private final AppComponent coreComponent;

        BluetoothServiceProvider(final AppComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        @Override
        public BluetoothStateMonitor get() {
            // A null from getSuzyAudio becomes a NullPointerException with this message instead of
            // a null monitor reaching the presenter.
            return Preconditions.checkNotNull(
                    coreComponent.getSuzyAudio(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class LocationServiceProvider implements Provider<LocationMonitor> {
        private final AppComponent coreComponent;

        LocationServiceProvider(final AppComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        @Override
        public LocationMonitor get() {
            // Same null rule, for the value getSuzyCrypto returns.
            return Preconditions.checkNotNull(
                    coreComponent.getSuzyCrypto(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class LocationHelperProvider implements Provider<PermissionTracker> {
        private final AppComponent coreComponent;

        LocationHelperProvider(final AppComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        @Override
        public PermissionTracker get() {
            // Same null rule, applied to getSuzyNetwork.
            return Preconditions.checkNotNull(
                    coreComponent.getSuzyNetwork(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
