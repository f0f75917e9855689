/*
 * Routes the welcome screen's three event streams to navigation: sign-up and log-in clicks open
 * those screens, and an auth success opens home. It has no fields or dependencies of its own; the
 * subscriptions are registered through addResumeSubscription.
 */
package com.sylavio.android.core.feature.auth;

import com.sylavio.android.core.SubscriptionPresenter;

import rx.Observable;

public class WelcomePresenter extends SubscriptionPresenter<WelcomePresenter.WelcomeView> {

  @Override public void attach(final WelcomeView view) {
    super.attach(view);
    addResumeSubscription(view.signUpClicks().subscribe(v -> view.openSignUp()));
    addResumeSubscription(view.logInClicks().subscribe(v -> view.openLogIn()));
    addResumeSubscription(view.authSuccesses().subscribe(v -> view.openHome()));
  }

  public interface WelcomeView {

    Observable<Void> signUpClicks();

    Observable<Void> logInClicks();

    Observable<Void> authSuccesses();

    void openSignUp();

    void openLogIn();

    void openHome();
  }
}
