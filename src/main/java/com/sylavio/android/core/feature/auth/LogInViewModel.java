/*
 * Drives the log-in screen. attach combines the view's email and password streams into a
 * Credentials value and enables submit only when both are non-blank. On a valid click it runs
 * sign-in, then device registration, then a sync step, and tells the view it is logged in. Every
 * subscription is handed to addResumeSubscription from SubscriptionPresenter. handleError turns a
 * failure into a field-specific or general message, and the chain then resubscribes.
 */
package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import rx.Observable;
import rx.Scheduler;

public class LogInViewModel extends SubscriptionPresenter<LogInViewModel.LogInView> {

    public interface LogInView {

        Observable<String> emailChanges();

        Observable<String> passwordChanges();

        Observable<Void> logInClicks();

        Observable<Void> forgotPasswordClicks();

        Observable<Void> signUpClicks();

        void enableSubmit();

        void disableSubmit();

        void showProgress();

        void hideProgress();

        void showError(String error);

        void showEmailError(String error);

        void showPasswordError(String error);

        void onLoggedIn();

        void onForgotPassword();

        void onSignUp();
    }

    private final AuthManager authUseCase;
    private final DeviceDataWriter sessionStore;
    private final DeviceManager apiClient;
    private final SuzyManager userService;
    private final AuthErrorMapper errorMapper;
    private final Scheduler scheduler;

    public LogInViewModel(AuthManager authUseCase, DeviceDataWriter sessionStore, DeviceManager apiClient, SuzyManager userService,
                          AuthErrorMapper errorMapper, Scheduler scheduler) {
        this.authUseCase = authUseCase;
        this.sessionStore = sessionStore;
        this.apiClient = apiClient;
        this.userService = userService;
        this.errorMapper = errorMapper;
        this.scheduler = scheduler;
    }

    @Override
    public void attach(LogInView view) {
        super.attach(view);

        // combineLatest emits only after both email and password have emitted once, then again on
        // every change to either.
        Observable<Credentials> credentials = Observable.combineLatest(
                view.emailChanges(),
                view.passwordChanges(),
                Credentials::new);

        addResumeSubscription(credentials.subscribe(details -> {
            if (details.isValid()) {
                view.enableSubmit();
            } else {
                view.disableSubmit();
            }
        }));

        // withLatestFrom pairs each click with the newest credentials and drops clicks that come
        // before any credentials exist; the filter then drops invalid ones, so a click with a
        // blank field shows no progress and does nothing.
        addResumeSubscription(view.logInClicks()
                .withLatestFrom(credentials, (n, details) -> details)
                .filter(Credentials::isValid)
                .doOnNext(n -> view.showProgress())
                .flatMapSingle(details -> authUseCase.signIn(details.email, details.password))
                .flatMapSingle(s -> sessionStore.addDevicesToUser(s, apiClient.getDevices())
                        .flatMap(v -> userService.syncSuzy(s)))
                .observeOn(scheduler)
                .doOnError(e -> {
                    timber.log.Timber.e(e, "Error logging in");
                    view.hideProgress();
                    handleError(view, e);
                })
                .retry()
                .subscribe(n -> view.onLoggedIn())
        );

        // on forgot password
        addResumeSubscription(view.forgotPasswordClicks()
                .subscribe(n -> view.onForgotPassword()));

        // on sign up
        addResumeSubscription(view.signUpClicks()
                .subscribe(n -> view.onSignUp()));
    }

    private class Credentials {
        String email;
        String password;

        public Credentials(String email, String password) {
            this.email = email;
            this.password = password;
        }

        /**
         * Blank after trimming counts as empty: email "  " with password "pw" is invalid.
         */
        private boolean isValid() {
            return !(email.trim().isEmpty() || password.trim().isEmpty());
        }
    }

    private void handleError(LogInView view, Throwable throwable) {
        // EMAIL and PASSWORD kinds mark one field; every other kind goes to the general error
        // display.
        AuthErrorMapper.AuthError error = errorMapper.mapAuthError(throwable);

        if (error.getKind() == AuthErrorMapper.AuthError.AuthErrorKind.EMAIL) {
            view.showEmailError(error.getMessage());
        } else if (error.getKind() == AuthErrorMapper.AuthError.AuthErrorKind.PASSWORD) {
            view.showPasswordError(error.getMessage());
        } else {
            view.showError(error.getMessage());
        }
    }
}
