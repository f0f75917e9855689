package com.sylavio.android.suzy.cloudsync;

import b.a.b_2;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.lifecycle.ForegroundTracker;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import i.h_2;
import javax.a.a_2;

/**
 * Builds a new SuzyManager on every call, taking each dependency from its provider at that moment.
 * Field names don't match the types they hold; only the position in SuzyManager's constructor
 * matters.
 */
public final class TlsConnectionFactory implements b_2<SuzyManager> {
    /**
     * Always true, so none of the null checks below ever throws. A null provider is stored and
     * fails only when create() calls it.
     */
    private static final boolean assertionsOff = true;
    private final a_2<AuthManager> configProvider;
    private final a_2<SuzyCommands> deviceProvider;
    private final a_2<SuzyRepository> repositoryProvider;
    private final a_2<SuzyConnectionManager> sessionProvider;
    private final a_2<DeviceScanner> serviceProvider;
    private final a_2<ForegroundTracker> storageProvider;
    private final a_2<SuzyTracker> analyticsProvider;
    private final a_2<VersionChecker> fileProvider;
    private final a_2<FirmwareCompatibility> firmwareProvider;
    private final a_2<h_2> schedulerProvider;

    public TlsConnectionFactory(a_2<AuthManager> configProvider, a_2<SuzyCommands> deviceProvider, a_2<SuzyRepository> repositoryProvider, a_2<SuzyConnectionManager> sessionProvider, a_2<DeviceScanner> serviceProvider, a_2<ForegroundTracker> storageProvider, a_2<SuzyTracker> analyticsProvider, a_2<VersionChecker> fileProvider, a_2<FirmwareCompatibility> firmwareProvider, a_2<h_2> schedulerProvider) {
        // Each check guards one provider, in argument order. With assertionsOff set, the nesting
        // just assigns all ten fields.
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
    public SuzyManager b() {
        return create();
    }

    public SuzyManager create() {
        // Argument order must match SuzyManager's constructor.
        return new SuzyManager(this.configProvider.b(), this.deviceProvider.b(), this.repositoryProvider.b(), this.sessionProvider.b(), this.serviceProvider.b(), this.storageProvider.b(), this.analyticsProvider.b(), this.fileProvider.b(), this.firmwareProvider.b(), this.schedulerProvider.b());
    }

    /**
     * Static entry point, equivalent to calling the constructor.
     */
    public static b_2<SuzyManager> of(a_2<AuthManager> configProvider, a_2<SuzyCommands> deviceProvider, a_2<SuzyRepository> repositoryProvider, a_2<SuzyConnectionManager> sessionProvider, a_2<DeviceScanner> serviceProvider, a_2<ForegroundTracker> storageProvider, a_2<SuzyTracker> analyticsProvider, a_2<VersionChecker> fileProvider, a_2<FirmwareCompatibility> firmwareProvider, a_2<h_2> schedulerProvider) {
        return new com.sylavio.android.suzy.cloudsync.TlsConnectionFactory(configProvider, deviceProvider, repositoryProvider, sessionProvider, serviceProvider, storageProvider, analyticsProvider, fileProvider, firmwareProvider, schedulerProvider);
    }
}
