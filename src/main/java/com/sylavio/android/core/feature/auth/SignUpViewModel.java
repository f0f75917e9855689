/*
 * Drives the sign-up screen. The name, email and password streams form a SignUpForm, and submit is
 * enabled only when all three are non-blank. A valid submit click creates the account, adds the
 * device list to the new session, and then calls onSignedUp. A log-in click just asks the view to
 * switch screens. On an error, the chain logs it, hides progress and routes the message by kind
 * through handleError, then resubscribes.
 */
package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.backend.DeviceDataWriter;
import com.sylavio.android.sammy.data.DeviceManager;

import rx.Observable;
import rx.Scheduler;

public class SignUpViewModel extends SubscriptionPresenter<SignUpViewModel.SignUpView> {

    interface SignUpView {

        Observable<String> nameChanges();

        Observable<String> emailChanges();

        Observable<String> passwordChanges();

        Observable<Void> submitClicks();

        Observable<Void> logInClicks();

        void enableSubmit();

        void disableSubmit();

        void showProgress();

        void hideProgress();

        void showError(String error);

        void showEmailError(String error);

        void showPasswordError(String error);

        void onSignedUp();

        void onLogIn();
    }

    private final AuthManager signUpUseCase;
    private final DeviceDataWriter sessionStore;
    private final DeviceManager apiClient;
    private final AuthErrorMapper errorMapper;
    private final Scheduler scheduler;

    public SignUpViewModel(AuthManager signUpUseCase, DeviceDataWriter sessionStore, DeviceManager apiClient, AuthErrorMapper errorMapper,
                           Scheduler scheduler) {
        this.signUpUseCase = signUpUseCase;
        this.sessionStore = sessionStore;
        this.apiClient = apiClient;
        this.errorMapper = errorMapper;
        this.scheduler = scheduler;
    }

    @Override
    public void attach(SignUpView view) {
        super.attach(view);

        // The form emits only after all three fields have emitted once, then on each change.
        Observable<SignUpForm> form = Observable.combineLatest(
                view.nameChanges(),
                view.emailChanges(),
                view.passwordChanges(),
                SignUpForm::new);

        addResumeSubscription(form.subscribe(signUpForm -> {
            if (signUpForm.isValid()) {
                view.enableSubmit();
            } else {
                view.disableSubmit();
            }
        }));

        // withLatestFrom drops clicks that come before the form's first value, and the filter
        // removes clicks on an invalid form before showProgress runs.
        addResumeSubscription(view.submitClicks()
                .withLatestFrom(form, (n, signUpForm) -> signUpForm)
                .filter(SignUpForm::isValid)
                .doOnNext(signUpForm -> view.showProgress())
                .flatMapSingle(signUpForm -> signUpUseCase.createAccount(signUpForm.name, signUpForm.email, signUpForm.password))
                .flatMapSingle(s -> sessionStore.addDevicesToUser(s, apiClient.getDevices()))
                .observeOn(scheduler)
                .doOnError(e -> {
                    timber.log.Timber.e(e, "Error signing up");
                    view.hideProgress();
                    handleError(view, e);
                })
                .retry()
                .subscribe(s -> view.onSignedUp())
        );

        // on log in
        addResumeSubscription(view.logInClicks()
                .subscribe(n -> view.onLogIn()));
    }

    private class SignUpForm {
        String name;
        String email;
        String password;

        public SignUpForm(String name, String email, String password) {
            this.name = name;
            this.email = email;
            this.password = password;
        }

        public boolean isValid() {
            return !(name.trim().isEmpty() || email.trim().isEmpty() || password.trim().isEmpty());
        }
    }

    private void handleError(SignUpView view, Throwable throwable) {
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
