package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;

import rx.Observable;

public class ForgotPasswordPresenter extends SubscriptionPresenter<ForgotPasswordPresenter.View2> {

  private final AuthManager authManager;
  private final AuthErrorMapper errorMapper;
  private final rx.Scheduler apiClient;

  public ForgotPasswordPresenter(AuthManager authManager, AuthErrorMapper errorMapper,
      rx.Scheduler apiClient) {
    this.authManager = authManager;
    this.errorMapper = errorMapper;
    this.apiClient = apiClient;
  }

  @Override public void attach(final View2 view) {
    super.attach(view);
    addResumeSubscription(
        view.emailChanges().map(s -> isValidEmail(s)).subscribe(valid -> {
          if (valid) {
            view.showLoading();
          } else {
            view.hideLoading();
          }
        }));
    Observable<String> resetRequest =
        view.resetClicks()
            .withLatestFrom(view.emailChanges(), (v, s) -> s)
            .filter(s -> isValidEmail(s))
            .doOnNext((rx.functions.Action1<String>) s -> view.showSuccess());
    addResumeSubscription(resetRequest.flatMapSingle(authManager::sendPasswordReset)
            .observeOn(apiClient)
            .doOnError((rx.functions.Action1<Throwable>) e -> {
              timber.log.Timber.e(e, "Error requesting password reset");
              view.closeScreen();
              showResetError(view, e);
            })
            .retry()
            .subscribe(v -> {
              view.closeScreen();
              view.finishScreen();
            })
    );
  }

  /**
   * Whitespace-only input is invalid: "  " trims to "" and is rejected. A null string throws
   * NullPointerException.
   */
  private boolean isValidEmail(String email) {
    return (!email.trim().isEmpty());
  }

  private void showResetError(View2 view, Throwable error) {
    // Only EMAIL errors go to the email field. Every other kind goes to the general error.
    AuthErrorMapper.AuthError authError = errorMapper.mapAuthError(error);
    if (authError.getKind() == AuthErrorMapper.AuthError.AuthErrorKind.EMAIL) {
      view.showEmailError(authError.getMessage());
    } else {
      view.showError(authError.getMessage());
    }
  }

  public interface View2 {
    void showError(String message);

    void showEmailError(String message);

    Observable<String> emailChanges();

    Observable<Void> resetClicks();

    void showLoading();

    void hideLoading();

    void showSuccess();

    void closeScreen();

    void finishScreen();
  }
}
