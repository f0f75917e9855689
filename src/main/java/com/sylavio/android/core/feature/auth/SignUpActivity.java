/*
 * Hosts the sign-up screen and acts as the SignUpView for SignUpViewModel. It exposes the three
 * text fields, the submit menu item, the keyboard Done action and a linked log-in text as Rx
 * streams. The view model calls back to toggle submit, show progress or errors, and finish.
 * onCreate must bind views, then inject, then attach, because attach reads both the bound views
 * and the injected viewModel.
 */
package com.sylavio.android.core.feature.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.ui.KeyboardUtils;
import com.sylavio.android.ui.SpanUtils;
import com.sylavio.android.widget.ErrorLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import javax.inject.Inject;

import rx.Observable;

public class SignUpActivity extends BaseActivity implements SignUpViewModel.SignUpView {

   public static Intent createIntent(Context context) {
      Intent intent = new Intent(context, SignUpActivity.class);
      return intent;
   }

   @BindView(R.id.viewGroup_root)
   ViewGroup rootViewGroup;
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   @BindView(R.id.textView_signUp_logIn)
   TextView logInView;
   @BindView(R.id.editText_signUp_name)
   EditText nameView;
   @BindView(R.id.errorLayout_signUp_email)
   ErrorLayout emailErrorLayout;
   @BindView(R.id.editText_signUp_email)
   EditText emailView;
   @BindView(R.id.errorLayout_signUp_password)
   ErrorLayout passwordErrorLayout;
   @BindView(R.id.editText_signUp_password)
   EditText passwordView;
   @BindView(R.id.progressBar_signUp)
   ProgressBar progressView;
   @BindView(R.id.view_signUp_dimOverlay)
   View dimOverlayView;

   private final rx.subjects.PublishSubject<Void> submitSubject = rx.subjects.PublishSubject.create();
   private final rx.subjects.PublishSubject<Void> logInSubject = rx.subjects.PublishSubject.create();
   /**
    * Holds the view model's last enable or disable call; it starts false, so submit stays hidden
    * until valid input arrives.
    */
   private boolean submitEnabled = false;
   @Inject
   SignUpViewModel viewModel;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_sign_up);
      // Views must be bound before the toolbar and span setup below, which read them.
      ButterKnife.bind(this);

      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      // Tapping the linked part of the log-in text pushes into logInSubject, which logInClicks
      // exposes.
      SpanUtils.setLinkedText(this, getString(R.string.signUp_logIn), logInView, n -> logInSubject.onNext(null),
            R.string.typeface_medium);

      // Any edit to email or password removes the error mark that showEmailError or
      // showPasswordError set on that field.
      RxTextView.textChanges(emailView).subscribe(v -> emailErrorLayout.clearError());

      RxTextView.textChanges(passwordView).subscribe(v -> passwordErrorLayout.clearError());

      // Injection must come before attach, since viewModel is null until inject sets it.
      AuthComponentImpl.builder()
            .appComponent(getAppComponent())
            .build()
            .inject(this);

      viewModel.attach(this);
   }

   @Override
   protected void onDestroy() {
      viewModel.unsubscribePaused();
      super.onDestroy();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.sign_up, menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Example: if enableSubmit arrives while a request is running, the item stays hidden until
      // hideProgress sets the bar to GONE and invalidates the menu again.
      menu.findItem(R.id.action_submit).setVisible(submitEnabled && (progressView.getVisibility() != View.VISIBLE));
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            break;
         case R.id.action_submit:
            submitSubject.onNext(null);
            break;
      }
      return true;
   }

   @Override
   public Observable<String> nameChanges() {
      // RxTextView.textChanges emits the current text on subscription, so the view model's
      // combined form gets a first value without waiting for typing; each call returns a new
      // stream.
      return RxTextView.textChanges(nameView)
            .map(Object::toString);
   }

   @Override
   public Observable<String> emailChanges() {
      return RxTextView.textChanges(emailView)
            .map(Object::toString);
   }

   @Override
   public Observable<String> passwordChanges() {
      return RxTextView.textChanges(passwordView)
            .map(Object::toString);
   }

   @Override
   public Observable<Void> submitClicks() {
      // Only the Done action of the password keyboard counts as a submit; the action id is mapped
      // to null to fit the Void stream.
      Observable<Void> viewClicks = RxTextView.editorActions(passwordView)
            .filter(n -> n == EditorInfo.IME_ACTION_DONE)
            .map(n -> null);

      // Menu submits and keyboard submits share one stream, and both hide the keyboard before the
      // view model sees the click.
      return Observable.merge(viewClicks, submitSubject)
            .doOnNext(n -> KeyboardUtils.hideKeyboard(rootViewGroup));
   }

   @Override
   public Observable<Void> logInClicks() {
      return logInSubject.asObservable();
   }

   @Override
   public void enableSubmit() {
      submitEnabled = true;
      invalidateOptionsMenu();
   }

   @Override
   public void disableSubmit() {
      submitEnabled = false;
      invalidateOptionsMenu();
   }

   @Override
   public void showProgress() {
      // Showing progress also re-evaluates the menu, which hides submit while the bar is visible.
      dimOverlayView.setVisibility(View.VISIBLE);
      progressView.setVisibility(View.VISIBLE);
      invalidateOptionsMenu();
   }

   @Override
   public void hideProgress() {
      dimOverlayView.setVisibility(View.GONE);
      progressView.setVisibility(View.GONE);
      invalidateOptionsMenu();
   }

   @Override
   public void showError(String message) {
      Snackbar snackbar = Snackbar.make(rootViewGroup, message, Snackbar.LENGTH_LONG);
      snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.error));
      snackbar.show();
   }

   @Override
   public void showEmailError(String message) {
      // The field is marked and the message still goes to the snackbar, so the text appears
      // alongside the field mark.
      emailErrorLayout.showError();
      showError(message);
   }

   @Override
   public void showPasswordError(String message) {
      passwordErrorLayout.showError();
      showError(message);
   }

   @Override
   public void onSignedUp() {
      // WelcomeActivity treats RESULT_OK from this screen as a successful authentication.
      this.setResult(Activity.RESULT_OK);
      finish();
   }

   @Override
   public void onLogIn() {
      // result 1 asks the welcome screen to open log in instead
      this.setResult(1);
      finish();
   }
}
