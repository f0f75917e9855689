/*
 * Screen that shows one device, picked by the "extra_address" string in the launching intent, and
 * lets the user arm or disarm it, open its history or open its settings. onCreate binds the views,
 * builds the details component to inject the presenter, then attaches the presenter, which
 * subscribes to the click streams exposed here and calls back showSammy, showError, the open
 * methods and finish. Menu items become events through two relays, while arm clicks come straight
 * from the button. onResume calls presenter.resume, and onPause and onDestroy each drop one group
 * of presenter subscriptions.
 */
package com.sylavio.android.sammy.feature.details;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.widget.ActionAlertView;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.feature.history.EventHistoryActivity;
import com.sylavio.android.sammy.feature.settings.SammySettingsActivity;

public class SammyDetailsActivity extends BaseActivity implements SammyDetailsPresenter.PresenterView {

    @BindColor(R.color.grey) int fabColor;
    @BindView(R.id.sammyDetails_sammyDetailsView) SammyDetailsView sammyView;
    @BindView(R.id.sammyDetails_floatingActionButton) FloatingActionButton armButton;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.sammyDetails_actionAlertView_error) ActionAlertView errorView;

    SammyDetailsPresenter presenter;

    /**
     * A PublishSubject passes events only to subscribers present at that moment, so a selection
     * made while nothing is subscribed is lost.
     */
    private final rx.subjects.PublishSubject<Void> historyRelay = rx.subjects.PublishSubject.create();
    private final rx.subjects.PublishSubject<Void> settingsRelay = rx.subjects.PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sammy_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come after ButterKnife.bind and before attach: injection sets presenter, and attach
        // at once asks for armClicks, which reads armButton.
        SammyDetailsComponent.builder()
                .coreComponent(getAppComponent())
                .module(new SammyDetailsModule(getIntent().getStringExtra("extra_address")))
                .build().inject(this);

        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSammyScreamerService();
        // resume may call finish() right here when the device is missing or not connected.
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribeResumed();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sammy_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow only closes the screen, and every item, including unknown ones, is
            // reported as handled.
            case android.R.id.home: finish(); break;
            // null is the only value a Void subject can carry.
            case R.id.action_sammy_history: historyRelay.onNext(null); break;
            case R.id.action_sammy_settings: settingsRelay.onNext(null); break;
        }
        return true;
    }

    @Override
    public rx.Observable<Void> historyClicks() {
        return historyRelay.asObservable();
    }

    @Override
    public rx.Observable<Void> settingsClicks() {
        return settingsRelay.asObservable();
    }

    @Override
    public rx.Observable<Void> armClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(armButton);
    }

    @Override
    public void showSammy(Device sammy) {
        getSupportActionBar().setTitle(sammy.getName());
        sammyView.setSammy(sammy);

        boolean isArmed = sammy.isArmed();
        // The icon shows what a tap will do, so an armed device gets the disarm icon.
        int fabIcon = isArmed ? R.drawable.ic_disarm_24dp : R.drawable.ic_arm_24dp;
        armButton.setImageResource(fabIcon);
        armButton.setImageTintList(ColorStateList.valueOf(fabColor));
    }

    @Override
    public void showError(Runnable onErrorClicked) {
        errorView.setIcon(R.drawable.ic_error);
        errorView.setLabel(R.string.walkthrough_disconnected_scanning_title);
        // The given Runnable runs on every tap of the action; the presenter passes one that
        // finishes the screen.
        errorView.setOnActionClickListener(view -> onErrorClicked.run());
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openHistory() {
        startActivity(EventHistoryActivity.createIntent(this));
    }

    @Override
    public void openSettings(String address) {
        startActivity(SammySettingsActivity.newIntent(this, address));
    }
}
