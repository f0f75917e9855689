/*
 * Setup page for entering the Wi-Fi password. The activity component injects the presenter in the
 * constructor, ButterKnife binds the password field and a focus target after inflation, and
 * attaching to or detaching from a window starts or pauses the presenter. The presenter reads the
 * typed text through getPassword and can move focus with focusPassword, and the page offers the
 * DONE action only while the field holds text.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivity;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class WifiPasswordView extends LinearLayout implements SetupPage, WifiPasswordPresenter.PasswordEntryView {

  WifiPasswordPresenter presenter;

  @BindView(R.id.wifiPassword_editText_password) EditText passwordView;
  @BindView(R.id.wifiPassword_view_focus) android.view.View focusView;

  public WifiPasswordView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((SuzySetupActivity) context).getComponent().inject(this);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // attach gets this view as its PasswordEntryView, and the unsubscribePaused call on detach
    // pauses what attach subscribed.
    presenter.attach(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.unsubscribePaused();
  }

  @Override public String getTitle() {
    return getResources().getString(R.string.setup_title_enter_password);
  }

  @Override public int getHelpUrlResourceId() {
    return -1;
  }

  @Override public List<Action> getActions() {
    // TextUtils.isEmpty is true for null and for an empty string, so no actions are offered then;
    // after one character is typed, DONE is offered.
    return TextUtils.isEmpty(passwordView.getText())
        ? Collections.emptyList()
        : Collections.singletonList(Action.DONE);
  }

  @Override public boolean isComplete() {
    return true;
  }

  @Override public Observable<String> getPassword() {
    // RxTextView emits the current text on subscribe and again on each change, and map turns each
    // CharSequence into a String.
    return RxTextView.textChanges(passwordView).map(Object::toString);
  }

  @Override public void focusPassword() {
    // Focus goes to the separate focus view, not to the password field itself.
    focusView.requestFocus();
  }
}
