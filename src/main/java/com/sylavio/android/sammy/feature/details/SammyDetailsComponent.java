/*
 * Wires the details screen's objects: a builder takes the app-wide component and a details module,
 * and the component chains providers from them. The device manager is fetched from the app
 * component when asked for. The presenter factory passes it to the module, and DoubleCheck wraps
 * that factory so one presenter is made and reused for the component's lifetime. inject hands an
 * activity to the members injector, which stores that presenter in it.
 */
package com.sylavio.android.sammy.feature.details;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.sammy.data.DeviceManager;

public final class SammyDetailsComponent implements SammyDetailsInjector {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private javax.inject.Provider<DeviceManager> sammyRepositoryProvider;

    private javax.inject.Provider<SammyDetailsPresenter> presenterProvider;

    private dagger.MembersInjector<SammyDetailsActivity> membersInjector;

    private SammyDetailsComponent(Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Nothing is fetched from the app component until the presenter is first requested.
        this.sammyRepositoryProvider = new SammyRepositoryProvider(builder.coreComponent);

        // Without DoubleCheck each request would build a fresh presenter; with it, repeated inject
        // calls on one component share the same presenter.
        this.presenterProvider =
                dagger.internal.DoubleCheck.provider(
                        SammyDetailsModuleProvidePresenterFactory.create(
                                builder.module, sammyRepositoryProvider));

        this.membersInjector =
                SammyDetailsActivityMembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(SammyDetailsActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private SammyDetailsModule module;

        private AppComponent coreComponent;

        private Builder() {}

        /**
         * Both parts must be set first, or build throws IllegalStateException naming the missing
         * class; the setters reject null at once.
         */
        public SammyDetailsInjector build() {
            if (module == null) {
                throw new IllegalStateException(SammyDetailsModule.class.getCanonicalName() + " must be set");
            }
            if (coreComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new SammyDetailsComponent(this);
        }

        public Builder module(SammyDetailsModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public Builder coreComponent(AppComponent coreComponent) {
            this.coreComponent = dagger.internal.Preconditions.checkNotNull(coreComponent);
            return this;
        }
    }

    private static class SammyRepositoryProvider implements javax.inject.Provider<DeviceManager> {
        private final AppComponent component;

        SammyRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public DeviceManager get() {
            // A null manager from the app component fails here with a NullPointerException instead
            // of reaching the presenter.
            return dagger.internal.Preconditions.checkNotNull(component.getSammyManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
