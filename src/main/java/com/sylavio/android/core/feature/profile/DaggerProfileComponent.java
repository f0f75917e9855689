/*
 * Builds the object graph for the profile screen and injects it into ProfileActivity. The builder
 * needs an AppComponent. initialize chains three pieces: an AuthManager provider that reads from
 * that component, a cached ProfilePresenter provider built on it, and a members injector that
 * writes the presenter into the activity. Later inject calls on the same component reuse one
 * presenter instance.
 */
package com.sylavio.android.core.feature.profile;

import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.backend.AuthManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProfileComponent implements ProfileComponent {
    /**
     * The flag is true, so the null checks that test it never throw.
     */
    private static final boolean assertionsOff = true;

    private MembersInjector<ProfileActivity> membersInjector;

    private Provider<ProfilePresenter> presenterProvider;

    private Provider<AuthManager> accountProvider;

    private DaggerProfileComponent(final Builder builder) {
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        }

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Asks the AppComponent for the AuthManager on every get(), without caching.
        this.accountProvider = new AccountProvider(builder.coreComponent);

        // DoubleCheck makes the first get() create the presenter and return that same instance
        // afterwards. The no-op injector adds nothing after construction.
        this.presenterProvider =
                DoubleCheck.provider(ProfilePresenter_Factory.create(
                        MembersInjectors.noOp(),
                        accountProvider));

        // Created last because it takes presenterProvider, which must already be set.
        this.membersInjector =
                ProfileActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public void inject(final ProfileActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent coreComponent;

        private Builder() {}

        public ProfileComponent build() {
            // Fails fast when setCoreComponent was never called, before any provider could hold a
            // null component.
            if (coreComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerProfileComponent(this);
        }

        public Builder setCoreComponent(final AppComponent coreComponent) {
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }
    }

    private static class AccountProvider implements Provider<AuthManager> {
        private final AppComponent coreComponent;

        AccountProvider(final AppComponent coreComponent) {
            this.coreComponent = coreComponent;
        }

        @Override
        public AuthManager get() {
            return Preconditions.checkNotNull(
                    coreComponent.getPreferences(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
