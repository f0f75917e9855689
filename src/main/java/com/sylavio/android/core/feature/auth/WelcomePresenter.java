package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;

import rx.Observable;

public class WelcomePresenter extends SubscriptionPresenter<WelcomePresenter.View2> {

  /**
   * super.bind runs first. After that, each click stream is wired to exactly one navigation call
   * on the same view.
   */
  @Override public void attach(final View2 view) {
    super.attach(view);
    addResumeSubscription(view.signUpClicks().subscribe(v -> view.openSignUp()));
    addResumeSubscription(view.logInClicks().subscribe(v -> view.openLogIn()));
    addResumeSubscription(view.forgotClicks().subscribe(v -> view.openForgotPassword()));
  }

  public interface View2 {

    Observable<Void> signUpClicks();

    Observable<Void> logInClicks();

    Observable<Void> forgotClicks();

    void openSignUp();

    void openLogIn();

    void openForgotPassword();
  }
}
