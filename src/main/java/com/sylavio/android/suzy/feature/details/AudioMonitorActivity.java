/*
 * Shows the audio monitor screen for one device whose MAC address arrives as an intent extra.
 * onCreate requires that extra, binds the layout, builds the details injection component from the
 * address and attaches the presenter. The presenter drives the screen through the view callbacks:
 * soothe button clicks, the button's tint, the calm state of the ring view and a lost-contact
 * dialog. Resume pairs with the resumed unsubscribe in onPause, and the attach in onCreate pairs
 * with the paused unsubscribe in onDestroy.
 */
package com.sylavio.android.suzy.feature.details;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.widget.ActionAlertDialog;

import rx.Observable;

public class AudioMonitorActivity extends BaseActivity implements AudioMonitorPresenter.AudioMonitorView {

    /**
     * Returns null when the intent has no extras bundle at all, or when the bundle lacks the key.
     */
    public static String extractMacAddress(Intent intent) {
        if (intent.getExtras() != null) {
            return intent.getStringExtra("extra_mac_address");
        }
        return null;
    }

    /**
     * Set by the inject call in onCreate and null until then.
     */
    AudioMonitorPresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.audiomonitorview) AudioMonitorView audioMonitorView;
    @BindView(R.id.button_soothe) FloatingActionButton sootheButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String macAddress = extractMacAddress(getIntent());
        // Fails before any setup, since the details module is built from this address.
        if (macAddress == null) {
            throw new IllegalArgumentException("Missing extra: extra_mac_address");
        }

        setContentView(R.layout.activity_audio_monitor);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.audio_monitor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);

        // Must follow ButterKnife.bind and precede attach, because presenter stays null until
        // inject runs and the view callbacks read the bound fields.
        DetailsComponentImpl.builder()
                .appComponent(getAppComponent())
                .detailsModule(new DetailsModule(macAddress))
                .build()
                .inject(this);

        presenter.attach(this);
    }

    @Override protected void onResume() {
        super.onResume();
        presenter.resume(this);
    }

    @Override protected void onPause() {
        // Resume-scoped subscriptions are dropped before super.onPause, matching the resume call
        // in onResume.
        presenter.unsubscribeResumed();
        super.onPause();
    }

    @Override protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }

    @Override public void finish() {
        super.finish();
        // Animation ids of 0 turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override public Observable<Void> sootheClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(sootheButton);
    }

    @Override public void setSoothing(boolean enabled) {
        // Enabled gives an orange background with a white icon. Disabled gives a white background
        // with a grey icon.
        final int backgroundTint = ContextCompat.getColor(this, enabled ? R.color.orange: R.color.white);
        sootheButton.setBackgroundTintList(ColorStateList.valueOf(backgroundTint));
        final int iconTint = ContextCompat.getColor(this, !enabled ? R.color.grey: R.color.white);
        sootheButton.setImageTintList(ColorStateList.valueOf(iconTint));
    }

    @Override public void setCalm(boolean calm) {
        audioMonitorView.setCalm(calm);
    }

    @Override public void showDisconnected(String name, Runnable actionCallback) {
        // The device name fills the placeholder in the lost-contact label, and the dialog's action
        // runs the caller's callback.
        new ActionAlertDialog(this)
                .setLabel(getString(R.string.suzy_lost_contact, name))
                .setOnActionClickListener(v -> actionCallback.run())
                .show();
    }
}
