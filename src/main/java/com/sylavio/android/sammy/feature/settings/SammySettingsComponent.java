/*
 * Builds the object graph for the settings screen from an AppComponent and a SammySettingsModule
 * and injects it into the activity. The Builder demands both inputs, then initialize() chains
 * providers: three nested classes forward to AppComponent getters, the module factory turns their
 * output into a presenter, and a DoubleCheck wrapper caches that presenter for the members
 * injector. inject() is the only entry point once the component is built.
 */
package com.sylavio.android.sammy.feature.settings;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.DeviceManager;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import rx.Scheduler;

public final class SammySettingsComponent implements SammySettingsInjector {
    private Provider<DeviceManager> deviceManagerProvider;
    private Provider<EventTracker> eventTrackerProvider;
    private Provider<Scheduler> schedulerProvider;
    private Provider<SammySettingsPresenter> presenterProvider;
    private MembersInjector<SammySettingsActivity> activityMembersInjector;

    private SammySettingsComponent(Builder builder) {
        // This check uses assert, so it runs only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of these steps matters: each provider is created before the one that takes it as
     * an argument, ending with the members injector that needs the presenter provider.
     */
    private void initialize(Builder builder) {
        deviceManagerProvider = new DeviceManagerProvider(builder.appComponent);
        eventTrackerProvider = new EventTrackerProvider(builder.appComponent);
        schedulerProvider = new SchedulerProvider(builder.appComponent);
        // DoubleCheck.provider caches the first presenter the factory builds, so each component
        // instance hands out one presenter no matter how often inject is called.
        presenterProvider = dagger.internal.DoubleCheck.provider(SammySettingsModule_ProvidePresenterFactory.create(
                builder.module, deviceManagerProvider, eventTrackerProvider, schedulerProvider));
        activityMembersInjector = SammySettingsActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(SammySettingsActivity target) {
        activityMembersInjector.injectMembers(target);
    }

    /**
     * Each nested provider keeps the AppComponent and calls one of its getters on every get().
     * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the
     * message shown.
     */
    private static class SchedulerProvider implements Provider<Scheduler> {
        private final AppComponent appComponent;

        SchedulerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Scheduler get() {
            return Preconditions.checkNotNull(appComponent.getImageLoader(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class EventTrackerProvider implements Provider<EventTracker> {
        private final AppComponent appComponent;

        EventTrackerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public EventTracker get() {
            return Preconditions.checkNotNull(appComponent.getDeviceComponent(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class DeviceManagerProvider implements Provider<DeviceManager> {
        private final AppComponent appComponent;

        DeviceManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DeviceManager get() {
            return Preconditions.checkNotNull(appComponent.getSammyManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class Builder {
        private SammySettingsModule module;
        private AppComponent appComponent;

        private Builder() {}

        /**
         * A null module fails here with NullPointerException, not later in build().
         */
        public Builder module(SammySettingsModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Inputs are checked in a fixed order: a builder missing both reports the module first.
         * The result is typed as the SammySettingsInjector interface, so callers see only
         * inject().
         */
        public SammySettingsInjector build() {
            if (module == null) {
                throw new IllegalStateException(SammySettingsModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new SammySettingsComponent(this);
        }
    }
}
