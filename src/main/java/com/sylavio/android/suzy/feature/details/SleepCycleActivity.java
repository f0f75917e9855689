/*
 * Shows a device's sleep cycle as four phase views: daytime, bedtime, sleeping and morning.
 * onCreate requires the MAC address extra, binds the layout, builds the details injection
 * component from the address and attaches the presenter. The presenter then sets the morning
 * subtitle from a wake duration and passes the hat state that decides which phases are active.
 * Only onDestroy releases subscriptions, because no resume or pause hooks are overridden.
 */
package com.sylavio.android.suzy.feature.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;

public class SleepCycleActivity extends BaseActivity implements SleepCyclePresenter.SleepCycleView {

    /**
     * Returns null when the intent has no extras, or when the extras lack the key.
     */
    public static String extractMacAddress(Intent intent) {
        if (intent.getExtras() != null) {
            return intent.getStringExtra("extra_mac_address");
        }
        return null;
    }

    /**
     * Set by inject in onCreate and null until then.
     */
    SleepCyclePresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.sleepphaseview_daytime) SleepPhaseView daytimeView;
    @BindView(R.id.sleepphaseview_bedtime) SleepPhaseView bedtimeView;
    @BindView(R.id.sleepphaseview_sleeping) SleepPhaseView sleepingView;
    @BindView(R.id.sleepphaseview_morning) SleepPhaseView morningView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String macAddress = extractMacAddress(getIntent());
        if (macAddress == null) {
            throw new IllegalArgumentException("Missing extra: extra_mac_address");
        }

        setContentView(R.layout.activity_sleep_cycle);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.sleep_cycle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);

        // Must follow bind and precede attach, because presenter is only set by inject.
        DetailsComponentImpl.builder()
                .appComponent(getAppComponent())
                .detailsModule(new DetailsModule(macAddress))
                .build()
                .inject(this);

        presenter.attach(this);
    }

    @Override protected void onDestroy() {
        // Paused-scoped subscriptions are released before super.onDestroy.
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled.
        return true;
    }

    @Override public void setWakeTime(String duration) {
        morningView.setSubtitle(getString(R.string.sleep_cycle_morning_subtitle, duration));
    }

    @Override public void setHatUp(boolean hatUp) {
        // Hat up is the day; with the hat down the night phases (bedtime, sleeping and the morning
        // wake-up) are the current ones.
        daytimeView.setActive(hatUp);
        bedtimeView.setActive(!hatUp);
        sleepingView.setActive(!hatUp);
        morningView.setActive(!hatUp);
    }
}
