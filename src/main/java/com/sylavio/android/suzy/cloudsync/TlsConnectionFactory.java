/*
 * Dagger factory that builds a SuzyManager from ten injected providers. The providers are stored
 * at construction and read only in create, which calls get on each one and passes the results to
 * the SuzyManager constructor. Every get or create call therefore fetches its dependencies again
 * and returns a new SuzyManager; whether those dependencies are shared depends on how each
 * provider is scoped. Field names do not follow the types they supply: configProvider yields
 * AuthManager and fileProvider yields VersionChecker, for example.
 */
package com.sylavio.android.suzy.cloudsync;

import dagger.internal.Factory;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import rx.Scheduler;
import javax.inject.Provider;

public final class TlsConnectionFactory implements Factory<SuzyManager> {
    /**
     * Because this is true, every null guard in the constructor evaluates to false and each
     * provider is stored as passed.
     */
    private static final boolean assertionsOff = true;
    private final Provider<AuthManager> configProvider;
    private final Provider<SuzyCommands> deviceProvider;
    private final Provider<SuzyRepository> repositoryProvider;
    private final Provider<SuzyConnectionManager> sessionProvider;
    private final Provider<DeviceScanner> serviceProvider;
    private final Provider<ForegroundTracker> storageProvider;
    private final Provider<SuzyTracker> analyticsProvider;
    private final Provider<VersionChecker> fileProvider;
    private final Provider<FirmwareCompatibility> firmwareProvider;
    private final Provider<Scheduler> schedulerProvider;

    /**
     * Stores the providers one by one, each assignment sitting in the else branch of the previous
     * guard. A null provider is not caught here; it shows up only as a NullPointerException when
     * create calls its get.
     */
    public TlsConnectionFactory(Provider<AuthManager> configProvider, Provider<SuzyCommands> deviceProvider, Provider<SuzyRepository> repositoryProvider, Provider<SuzyConnectionManager> sessionProvider, Provider<DeviceScanner> serviceProvider, Provider<ForegroundTracker> storageProvider, Provider<SuzyTracker> analyticsProvider, Provider<VersionChecker> fileProvider, Provider<FirmwareCompatibility> firmwareProvider, Provider<Scheduler> schedulerProvider) {
        if (!assertionsOff && configProvider == null) {
            throw new AssertionError();
        } else {
            this.configProvider = configProvider;
            if (!assertionsOff && deviceProvider == null) {
                throw new AssertionError();
            } else {
                this.deviceProvider = deviceProvider;
                if (!assertionsOff && repositoryProvider == null) {
                    throw new AssertionError();
                } else {
                    this.repositoryProvider = repositoryProvider;
                    if (!assertionsOff && sessionProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.sessionProvider = sessionProvider;
                        if (!assertionsOff && serviceProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.serviceProvider = serviceProvider;
                            if (!assertionsOff && storageProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.storageProvider = storageProvider;
                                if (!assertionsOff && analyticsProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.analyticsProvider = analyticsProvider;
                                    if (!assertionsOff && fileProvider == null) {
                                        throw new AssertionError();
                                    } else {
                                        this.fileProvider = fileProvider;
                                        if (!assertionsOff && firmwareProvider == null) {
                                            throw new AssertionError();
                                        } else {
                                            this.firmwareProvider = firmwareProvider;
                                            if (!assertionsOff && schedulerProvider == null) {
                                                throw new AssertionError();
                                            } else {
                                                this.schedulerProvider = schedulerProvider;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public SuzyManager get() {
        // Required by Factory; delegates to create, so each request yields a new SuzyManager.
        return create();
    }

    /**
     * Arguments go positionally in the SuzyManager constructor's order; because all ten types
     * differ, a swapped pair would not compile. An exception from any provider's get stops
     * construction.
     */
    public SuzyManager create() {
        return new SuzyManager(this.configProvider.get(), this.deviceProvider.get(), this.repositoryProvider.get(), this.sessionProvider.get(), this.serviceProvider.get(), this.storageProvider.get(), this.analyticsProvider.get(), this.fileProvider.get(), this.firmwareProvider.get(), this.schedulerProvider.get());
    }

    /**
     * Static entry point with the same effect as the constructor, returning the factory as a
     * Factory<SuzyManager>.
     */
    public static Factory<SuzyManager> of(Provider<AuthManager> configProvider, Provider<SuzyCommands> deviceProvider, Provider<SuzyRepository> repositoryProvider, Provider<SuzyConnectionManager> sessionProvider, Provider<DeviceScanner> serviceProvider, Provider<ForegroundTracker> storageProvider, Provider<SuzyTracker> analyticsProvider, Provider<VersionChecker> fileProvider, Provider<FirmwareCompatibility> firmwareProvider, Provider<Scheduler> schedulerProvider) {
        return new com.sylavio.android.suzy.cloudsync.TlsConnectionFactory(configProvider, deviceProvider, repositoryProvider, sessionProvider, serviceProvider, storageProvider, analyticsProvider, fileProvider, firmwareProvider, schedulerProvider);
    }
}
