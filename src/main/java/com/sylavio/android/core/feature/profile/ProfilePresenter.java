/*
 * Fills a ProfileView with the AuthManager's display name and email, and signs out when the view
 * reports a log-out click.
 */
package com.sylavio.android.core.feature.profile;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthManager;

import rx.Observable;

public class ProfilePresenter extends SubscriptionPresenter<ProfilePresenter.ProfileView> {
    private final AuthManager repository;

    public ProfilePresenter(final AuthManager repository) {
        this.repository = repository;
    }

    @Override
    public void attach(final ProfileView view) {
        view.showName(repository.getDisplayName());
        view.showEmail(repository.getEmail());
        // Each click signs out first and then closes the view. The subscription is handed to the
        // base class through addResumeSubscription.
        addResumeSubscription(view.logOutClicks().subscribe(v -> {
            repository.signOut();
            view.finish();
        }));
    }

    public interface ProfileView {
        Observable<Void> logOutClicks();
        void showName(String name);
        void showEmail(String email);
        /**
         * An Activity satisfies this through its own public finish().
         */
        void finish();
    }
}
