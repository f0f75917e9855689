/*
 * Screen where the user enters an email address to request a password reset, acting as the
 * ForgotPasswordView of ForgotPasswordPresenter. onCreate binds the views, injects the presenter
 * through an auth component and attaches itself to it. The Observables returned here carry the
 * email text and submit actions as inputs, and the void methods are outputs that toggle the submit
 * action, the progress overlay and the snackbars. Each state change calls invalidateOptionsMenu so
 * that onPrepareOptionsMenu re-applies its visibility rule for the submit item.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.ui.KeyboardUtils;
import com.sylavio.android.widget.ErrorLayout;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordPresenter.ForgotPasswordView {

    public static Intent createIntent(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }

    /**
     * Bridges the toolbar submit item into resetClicks; a PublishSubject emits only to current
     * subscribers, so a tap made before anyone subscribes is not delivered.
     */
    private final PublishSubject<Void> submitSubject = PublishSubject.create();

    /**
     * Read by onPrepareOptionsMenu and changed only through enableSubmit and disableSubmit, which
     * also refresh the menu.
     */
    private boolean submitEnabled = false;

    ForgotPasswordPresenter presenter;

    @BindView(R.id.viewGroup_root) ViewGroup rootViewGroup;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.errorLayout_forgotPassword_email) ErrorLayout emailErrorLayout;
    @BindView(R.id.editText_forgotPassword_email) EditText emailView;
    @BindView(R.id.progressBar_forgotPassword) ProgressBar progressView;
    @BindView(R.id.view_forgotPassword_dimOverlay) View dimOverlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any edit clears the email error highlight set by showEmailError.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(emailView).subscribe(sequence -> emailErrorLayout.clearError());
        AuthComponentImpl
                .builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
        // Attached only after injection, when the bound views and the submit subject are ready.
        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before super.onDestroy, while the views are still bound.
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forgot_password, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The action stays hidden while the progress bar is visible, so a second submit cannot be
        // made while a request is running.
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
                // Null is the only value a Void subject can carry; it just signals the tap.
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
    public Observable<Void> resetClicks() {
        // Either the Done key on the email field or the toolbar item counts as a submit; other
        // editor actions are dropped, and the keyboard is hidden on each submit.
        return Observable
                .merge(
                        com.jakewharton.rxbinding.widget.RxTextView.editorActions(emailView).filter(integer -> integer == EditorInfo.IME_ACTION_DONE).<Void>map(integer -> null),
                        submitSubject
                )
                .doOnNext(v -> KeyboardUtils.hideKeyboard(rootViewGroup));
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
        // Refreshes the menu so the submit item hides while progress is shown; hideProgress
        // reverses this.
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
        // Marks the field and also shows the message in a snackbar through showError.
        emailErrorLayout.showError();
        showError(error);
    }

    @Override
    public void showReminderSent() {
        Snackbar s = Snackbar.make(rootViewGroup, R.string.forgotPassword_reminder_sent, Snackbar.LENGTH_LONG);
        s.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.green_success));
        s.show();
    }
}
