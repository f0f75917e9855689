/*
 * Shows the intro screen with a styled welcome text and two clickable views, hands their clicks to
 * a WelcomePresenter as observables, and carries out the presenter's navigation callbacks. The
 * presenter is attached once in onCreate and resumed in onResume. Its subscriptions are dropped in
 * two tiers: the resumed ones in onPause and the paused ones in onDestroy. Opening setup starts
 * SammySetupActivity for a result, and a successful result is passed straight back to this
 * activity's caller before the screen closes.
 */
package com.sylavio.android.sammy.feature.setup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.ui.SpanUtils;
import com.sylavio.android.ui.UrlLauncher;

import rx.Observable;

public class SammyIntroActivity extends BaseActivity implements WelcomePresenter.IntroView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textView_sammyIntro_welcome)
    TextView welcomeView;

    @BindView(R.id.textView_sammyIntro_setup)
    View setupView;

    @BindView(R.id.textView_sammyIntro_buy)
    View buyView;

    WelcomePresenter presenter;

    /**
     * Returns an intent with no extras; a caller that needs the chosen address should start it for
     * a result.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SammyIntroActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sammy_intro);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The text comes from sammy_intro, with its bold spans drawn in the typeface named by
        // typeface_medium, as SpanUtils applies it.
        welcomeView.setText(SpanUtils.applyTypefaceToStyle(this,
            getString(R.string.sammy_intro),
            Typeface.BOLD,
            R.string.typeface_medium));
        // Injection has to run before attach below, because the component is what fills the
        // presenter field.
        SetupComponent.builder()
            .appComponent(getAppComponent())
            .build()
            .inject(this);

        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resume, so subscriptions made while resumed end here and clicks are not acted
        // on while paused.
        presenter.unsubscribeResumed();
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the presenter lets go of this view before the activity is torn
        // down.
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, so a cancelled setup leaves the user on this screen. The
        // data intent, which carries extra_address from SammySetupActivity, is passed back
        // unchanged.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public Observable<Void> setupClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(setupView);
    }

    @Override
    public Observable<Void> buyClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(buyView);
    }

    @Override
    public void openSetup() {
        // Uses request code 0. onActivityResult never checks the request code, only the result
        // code.
        startActivityForResult(SammySetupActivity.newIntent(this), 0);
    }

    @Override
    public void openShop() {
        UrlLauncher.open(this, getString(R.string.url_shop));
    }
}
