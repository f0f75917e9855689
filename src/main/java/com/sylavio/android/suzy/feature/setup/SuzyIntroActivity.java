/*
 * Intro screen for the Suzy. It binds views, styles the welcome text, injects a SuzyIntroPresenter
 * through DaggerSetupComponent and attaches it. It then offers setup and buy clicks as streams
 * that the presenter turns into openSetup or openWebsite. Setup runs as a child activity for a
 * result, and an OK result is passed back to this activity's caller before this screen closes.
 */
package com.sylavio.android.suzy.feature.setup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.ui.SpanUtils;
import com.sylavio.android.ui.UrlLauncher;
import com.jakewharton.rxbinding.view.RxView;

import javax.inject.Inject;

import rx.Observable;

public class SuzyIntroActivity extends BaseActivity implements SuzyIntroPresenter.SuzyIntroView {

  @Inject SuzyIntroPresenter presenter;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.suzyIntro_textView_welcome) TextView welcomeView;
  @BindView(R.id.suzyIntro_textView_buy) View buyView;
  @BindView(R.id.suzyIntro_textView_setup) View setupView;

  public static Intent newIntent(Context context) {
    return new Intent(context, SuzyIntroActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_suzy_intro);

    // bind must come before the toolbar and welcome text are used below.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    // getSupportActionBar is non-null here because setSupportActionBar was just called with the
    // bound toolbar.
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);

    welcomeView.setText(SpanUtils.applyTypefaceToStyle(
        this, getString(R.string.suzy_intro), Typeface.BOLD, R.string.typeface_medium));

    // Injection and attach come after binding, so the click streams the presenter subscribes to
    // wrap views that are already bound.
    DaggerSetupComponent.builder().appComponent(getAppComponent()).build().inject(this);
    presenter.attach(this);
  }

  @Override protected void onDestroy() {
    // Paused subscriptions are dropped before super.onDestroy tears the activity down.
    presenter.unsubscribePaused();
    super.onDestroy();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK is passed on, and it closes this screen too; any other result leaves the
    // intro open.
    if (resultCode == RESULT_OK) {
      setResult(resultCode, data);
      finish();
    }
  }

  @Override public Observable<Void> setupClicks() {
    return RxView.clicks(setupView);
  }

  @Override public Observable<Void> buyClicks() {
    return RxView.clicks(buyView);
  }

  @Override public void openSetup() {
    // Request code 0; onActivityResult ignores the code and checks only resultCode.
    startActivityForResult(SuzySetupActivity.newIntent(this), 0);
  }

  @Override public void openWebsite() {
    UrlLauncher.open(this, getString(R.string.url_suzy));
  }
}
