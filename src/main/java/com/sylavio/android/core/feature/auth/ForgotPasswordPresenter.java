/*
 * Drives the password-reset screen. Submit is enabled while the typed email is non-blank. Each
 * valid reset click sends the latest email to AuthManager, showing progress until success or a
 * mapped error. Both subscriptions are registered through addResumeSubscription from
 * SubscriptionPresenter.
 */
package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;

import rx.Observable;

public class ForgotPasswordPresenter extends SubscriptionPresenter<ForgotPasswordPresenter.ForgotPasswordView> {

  private final AuthManager authManager;
  private final AuthErrorMapper errorMapper;
  private final rx.Scheduler apiClient;

  public ForgotPasswordPresenter(AuthManager authManager, AuthErrorMapper errorMapper,
      rx.Scheduler apiClient) {
    this.authManager = authManager;
    this.errorMapper = errorMapper;
    this.apiClient = apiClient;
  }

  @Override public void attach(final ForgotPasswordView view) {
    super.attach(view);
    // Recomputed on every email emission; until the first emission this code leaves the submit
    // state untouched.
    addResumeSubscription(
        view.emailChanges().map(s -> isValidEmail(s)).subscribe(valid -> {
          if (valid) {
            view.enableSubmit();
          } else {
            view.disableSubmit();
          }
        }));
    Observable<String> resetRequest =
        view.resetClicks()
            .withLatestFrom(view.emailChanges(), (v, s) -> s)
            .filter(s -> isValidEmail(s))
            .doOnNext(s -> view.showProgress());
    // observeOn moves results and errors onto the apiClient scheduler before the view is touched.
    addResumeSubscription(resetRequest.flatMapSingle(authManager::sendPasswordReset)
            .observeOn(apiClient)
            .doOnError(e -> {
              timber.log.Timber.e(e, "Error requesting password reset");
              view.hideProgress();
              showResetError(view, e);
            })
            .retry()
            .subscribe(v -> {
              view.hideProgress();
              view.showReminderSent();
            })
    );
  }

  private boolean isValidEmail(String email) {
    // Valid means non-blank after trimming: "  " gives false and " a@b " gives true.
    return (!email.trim().isEmpty());
  }

  private void showResetError(ForgotPasswordView view, Throwable error) {
    // EMAIL-kind errors go next to the email field; every other kind goes to the general error
    // display.
    AuthErrorMapper.AuthError authError = errorMapper.mapAuthError(error);
    if (authError.getKind() == AuthErrorMapper.AuthError.AuthErrorKind.EMAIL) {
      view.showEmailError(authError.getMessage());
    } else {
      view.showError(authError.getMessage());
    }
  }

  public interface ForgotPasswordView {
    void showError(String message);

    void showEmailError(String message);

    Observable<String> emailChanges();

    Observable<Void> resetClicks();

    void enableSubmit();

    void disableSubmit();

    void showProgress();

    void hideProgress();

    void showReminderSent();
  }
}
