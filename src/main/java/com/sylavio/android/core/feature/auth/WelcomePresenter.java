package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;

import i.e_2;

public class WelcomePresenter extends SubscriptionPresenter<WelcomePresenter.View2> {

  /**
   * super.bind runs first. After that, each click stream is wired to exactly one navigation call
   * on the same view.
   */
  @Override public void bind(final View2 view) {
    super.bind(view);
    addResumeSubscription(view.signUpClicks().c(v -> view.openSignUp()));
    addResumeSubscription(view.logInClicks().c(v -> view.openLogIn()));
    addResumeSubscription(view.forgotClicks().c(v -> view.openForgotPassword()));
  }

  public interface View2 {

    e_2<Void> signUpClicks();

    e_2<Void> logInClicks();

    e_2<Void> forgotClicks();

    void openSignUp();

    void openLogIn();

    void openForgotPassword();
  }
}
