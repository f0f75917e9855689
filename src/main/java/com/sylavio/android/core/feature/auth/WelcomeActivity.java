/*
 * Hosts the welcome screen and acts as the WelcomeView for WelcomePresenter. It exposes sign-up,
 * log-in and auth-success events as streams, and opens the sign-up, log-in or home screen when
 * asked. Sign up starts with request code 0 and log in with 1. onActivityResult turns RESULT_OK
 * into an auth success, and result 1 from one screen into a request for the other.
 */
package com.sylavio.android.core.feature.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.feature.home.HomeActivity;
import com.sylavio.android.ui.SpanUtils;
import com.sylavio.android.ui.UrlLauncher;
import com.jakewharton.rxbinding.view.RxView;

import javax.inject.Inject;

import rx.Observable;

public class WelcomeActivity extends BaseActivity implements WelcomePresenter.WelcomeView {

   public static Intent createIntent(Context context) {
      Intent intent = new Intent(context, WelcomeActivity.class);
      return intent;
   }

   @BindView(R.id.textView_welcome_signIn)
   TextView signInView;
   @BindView(R.id.button_welcome_signUp)
   Button signUpButton;
   @BindView(R.id.textView_welcome_terms)
   TextView termsView;

   /**
    * logInRequests backs logInClicks(), signUpRequests feeds signUpClicks(), and
    * authSuccessSubject backs authSuccesses().
    */
   private final rx.subjects.PublishSubject<Void> logInRequests = rx.subjects.PublishSubject.create();
   private final rx.subjects.PublishSubject<Void> signUpRequests = rx.subjects.PublishSubject.create();
   private final rx.subjects.PublishSubject<Void> authSuccessSubject = rx.subjects.PublishSubject.create();

   @Inject
   WelcomePresenter presenter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_welcome);
      ButterKnife.bind(this);

      signInView.setText(SpanUtils.applyTypefaceToStyle(this, getString(R.string.welcome_logIn), Typeface.BOLD, R.string.typeface_medium));

      // The linked span here pushes into logInRequests, which backs logInClicks().
      SpanUtils.setLinkedText(this, getString(R.string.welcome_logIn), signInView, n -> logInRequests.onNext(null),
            R.string.typeface_medium);

      // Tapping the linked part of the terms text passes its link string to UrlLauncher.open.
      SpanUtils.setLinkedText(this, getString(R.string.welcome_terms), termsView, s -> UrlLauncher.open(this, s), R.string.typeface_medium);

      // Injection must come before attach, because presenter is null until inject sets it.
      AuthComponentImpl.builder()
            .appComponent(getAppComponent())
            .build()
            .inject(this);

      presenter.attach(this);
   }

   @Override
   protected void onDestroy() {
      presenter.unsubscribePaused();
      super.onDestroy();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // requestCode 0 is sign up, 1 is log in; resultCode 1 asks for the other screen
      if (((requestCode == 0) || (requestCode == 1)) && (resultCode == Activity.RESULT_OK)) {
         authSuccessSubject.onNext(null);
      } else if ((requestCode == 0) && (resultCode == 1)) {
         logInRequests.onNext(null);
      } else if ((requestCode == 1) && (resultCode == 1)) {
         signUpRequests.onNext(null);
      }
   }

   @Override
   public Observable<Void> signUpClicks() {
      // Sign-up requests come from the button and also from signUpRequests, which fires when log in
      // returns result 1.
      return RxView.clicks(signUpButton).mergeWith(signUpRequests);
   }

   @Override
   public Observable<Void> logInClicks() {
      return logInRequests.asObservable();
   }

   @Override
   public Observable<Void> authSuccesses() {
      return authSuccessSubject.asObservable();
   }

   @Override
   public void openSignUp() {
      // Request code 0 here must match the sign-up checks in onActivityResult.
      startActivityForResult(SignUpActivity.createIntent(this), 0);
   }

   @Override
   public void openLogIn() {
      // Request code 1 here must match the log-in checks in onActivityResult.
      startActivityForResult(LogInActivity.createIntent(this), 1);
   }

   @Override
   public void openHome() {
      // finish removes the welcome screen, so going back from home does not return here.
      startActivity(HomeActivity.newIntent(this));
      finish();
   }
}
