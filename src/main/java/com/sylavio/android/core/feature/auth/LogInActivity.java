/*
 * Log-in screen that serves as the LogInView for LogInViewModel. Its Observables carry the email,
 * password and click inputs, and its void methods are outputs that toggle submit, progress, errors
 * and navigation. onCreate binds the views, builds the sign-up link, wires error clearing, injects
 * the view model through an auth component and attaches to it. The outcome reaches the caller
 * through the result code: RESULT_OK after log-in, RESULT_FIRST_USER when the user chooses
 * sign-up, and the default canceled code when the user backs out.
 */
package com.sylavio.android.core.feature.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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

import rx.Observable;
import rx.subjects.PublishSubject;

public class LogInActivity extends BaseActivity implements LogInViewModel.LogInView {

    public static Intent createIntent(Context context) {
        return new Intent(context, LogInActivity.class);
    }

    /**
     * submitSubject carries toolbar taps into logInClicks; signUpSubject receives taps from the
     * click handler given to SpanUtils.setLinkedText in onCreate.
     */
    private final PublishSubject<Void> submitSubject = PublishSubject.create();
    private final PublishSubject<Void> signUpSubject = PublishSubject.create();
    private boolean submitEnabled = false;

    /**
     * Filled by inject() in onCreate and must be set before attach is called.
     */
    LogInViewModel presenter;

    @BindView(R.id.viewGroup_root)
    ViewGroup rootViewGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.errorLayout_logIn_email)
    ErrorLayout emailErrorLayout;
    @BindView(R.id.editText_logIn_email)
    EditText emailView;
    @BindView(R.id.errorLayout_logIn_password)
    ErrorLayout passwordErrorLayout;
    @BindView(R.id.editText_logIn_password)
    EditText passwordView;
    @BindView(R.id.textView_logIn_forgotPassword)
    TextView forgotPasswordView;
    @BindView(R.id.textView_logIn_signUp)
    TextView signUpView;
    @BindView(R.id.progressBar_logIn)
    ProgressBar progressView;
    @BindView(R.id.view_signUp_dimOverlay)
    View dimOverlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SpanUtils.setLinkedText is given a handler that pushes a null signal into signUpSubject.
        SpanUtils.setLinkedText(this, getString(R.string.logIn_signUp), signUpView, s -> signUpSubject.onNext(null), R.string.typeface_medium);
        // Editing either field clears only that field's error highlight.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(emailView).subscribe(sequence -> emailErrorLayout.clearError());
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordView).subscribe(sequence -> passwordErrorLayout.clearError());
        AuthComponentImpl
                .builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
        // Attached only after injection, when the bound views and subjects are ready.
        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        // The view model is notified before super.onDestroy, while the views are still bound.
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.log_in, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is hidden while the progress bar is visible, so a running log-in cannot be
        // submitted twice.
        menu
                .findItem(R.id.action_submit)
                .setVisible(submitEnabled && progressView.getVisibility() != View.VISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                // Null only signals the tap; a Void subject carries no other value.
                submitSubject.onNext(null);
                break;
        }
        return true;
    }

    /**
     * Inputs
     */

    @Override
    public Observable<String> emailChanges() {
        return com.jakewharton.rxbinding.widget.RxTextView.textChanges(emailView).map(Object::toString);
    }

    @Override
    public Observable<String> passwordChanges() {
        return com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordView).map(Object::toString);
    }

    @Override
    public Observable<Void> logInClicks() {
        // Only the Done key on the password field submits (Done on the email field is ignored),
        // merged with toolbar taps; the keyboard is hidden on each submit.
        return Observable
                .merge(
                        com.jakewharton.rxbinding.widget.RxTextView.editorActions(passwordView).filter(integer -> integer == EditorInfo.IME_ACTION_DONE).<Void>map(integer -> null),
                        submitSubject
                )
                .doOnNext(v -> KeyboardUtils.hideKeyboard(rootViewGroup));
    }

    @Override
    public Observable<Void> forgotPasswordClicks() {
        // RxView.clicks installs the view's click listener on subscribe, so a later subscription
        // replaces an earlier one.
        return com.jakewharton.rxbinding.view.RxView.clicks(forgotPasswordView);
    }

    @Override
    public Observable<Void> signUpClicks() {
        // Plain clicks on the whole sign-up view, separate from the span handler that feeds
        // signUpSubject.
        return com.jakewharton.rxbinding.view.RxView.clicks(signUpView);
    }

    /**
     * Outputs
     */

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
        dimOverlayView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        // Refreshes the menu so the submit item hides while progress is shown.
        invalidateOptionsMenu();
    }

    @Override
    public void hideProgress() {
        dimOverlayView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public void showError(String error) {
        Snackbar s = Snackbar.make(rootViewGroup, error, Snackbar.LENGTH_LONG);
        s.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.error));
        s.show();
    }

    @Override
    public void showEmailError(String error) {
        // Marks the field and also shows the message in a snackbar.
        emailErrorLayout.showError();
        showError(error);
    }

    @Override
    public void showPasswordError(String error) {
        passwordErrorLayout.showError();
        showError(error);
    }

    @Override
    public void onLoggedIn() {
        // RESULT_OK tells the launching activity that log-in succeeded, and finish returns control
        // to it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onForgotPassword() {
        // Opens on top, so this screen stays in the back stack and comes back after a reset.
        startActivity(ForgotPasswordActivity.createIntent(this));
    }

    @Override
    public void onSignUp() {
        // RESULT_FIRST_USER is a code distinct from OK and canceled, so the caller can tell a
        // sign-up request apart.
        setResult(RESULT_FIRST_USER);
        finish();
    }
}
