package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.backend.AuthErrorMapper;
import com.sylavio.android.core.backend.AuthManager;

import i.e_2;

public class ForgotPasswordPresenter extends SubscriptionPresenter<ForgotPasswordPresenter.View2> {

  private final AuthManager authManager;
  private final AuthErrorMapper errorMapper;
  private final i.h_2 apiClient;

  public ForgotPasswordPresenter(AuthManager authManager, AuthErrorMapper errorMapper,
      i.h_2 apiClient) {
    this.authManager = authManager;
    this.errorMapper = errorMapper;
    this.apiClient = apiClient;
  }

  @Override public void bind(final View2 view) {
    super.bind(view);
    addResumeSubscription(
        view.emailChanges().e(s -> isValidEmail(s)).c(valid -> {
          if (valid) {
            view.showLoading();
          } else {
            view.hideLoading();
          }
        }));
    e_2<String> resetRequest =
        view.resetClicks()
            .a(view.emailChanges(), (v, s) -> s)
            .b(s -> isValidEmail(s))
            .b((i.c.b_2<String>) s -> view.showSuccess());
    addResumeSubscription(resetRequest.d(authManager::sendPasswordReset)
            .a(apiClient)
            .a((i.c.b_2<Throwable>) e -> {
              j.a.a_2.a(e, "Error requesting password reset");
              view.closeScreen();
              showResetError(view, e);
            })
            .n()
            .c(v -> {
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
    if (authError.getKind() == AuthErrorMapper.AuthError.Kind.EMAIL) {
      view.showEmailError(authError.getMessage());
    } else {
      view.showError(authError.getMessage());
    }
  }

  public interface View2 {
    void showError(String message);

    void showEmailError(String message);

    e_2<String> emailChanges();

    e_2<Void> resetClicks();

    void showLoading();

    void hideLoading();

    void showSuccess();

    void closeScreen();

    void finishScreen();
  }
}
