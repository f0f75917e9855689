/*
 * Shows one device, chosen by the MAC address extra, and serves as the view half of
 * SuzyDetailsPresenter. User input leaves as Observables: button clicks and toolbar taps, plus the
 * settings menu item and remove confirmations pushed through two subjects. The presenter drives
 * the screen back through setters and through dialogs whose buttons run the Runnables it passes
 * in. The presenter is injected and attached in onCreate, resumed in onResume, and has its
 * subscriptions dropped in onPause and onDestroy. Connection and hat state decide which floating
 * buttons show, and the options menu reads the wifi button's visibility to decide whether the
 * settings item appears.
 */
package com.sylavio.android.suzy.feature.details;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.suzy.feature.firmware.FirmwareActivity;
import com.sylavio.android.suzy.feature.firmware.FirmwareUpdateJob;
import com.sylavio.android.suzy.feature.settings.SuzySettingsActivity;

import rx.Observable;

public class SuzyDetailsActivity extends BaseActivity implements SuzyDetailsPresenter.SuzyDetailsView {
    private static final String EXTRA_MAC_ADDRESS = "extra_mac_address";

    /**
     * A null macAddress yields an intent that onCreate rejects, because getStringExtra then
     * returns null and the activity throws.
     */
    public static Intent createIntent(Context context, String macAddress) {
        final Intent intent = new Intent(context, SuzyDetailsActivity.class);
        intent.putExtra(EXTRA_MAC_ADDRESS, macAddress);
        return intent;
    }

    public static String extractMacAddress(Intent intent) {
        // Returns null both when the intent has no extras and when this extra is absent; onCreate
        // turns either case into IllegalArgumentException.
        if (intent.getExtras() != null) return intent.getStringExtra(EXTRA_MAC_ADDRESS);
        else return null;
    }

    @Inject SuzyDetailsPresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.suzyDetails_viewGroup_root) ViewGroup rootViewGroup;
    @BindView(R.id.suzyDetails_suzyView) SuzyView suzyView;
    @BindView(R.id.suzyDetails_floatingActionButton_monitor) FloatingActionButton audioMonitorButton;
    @BindView(R.id.suzyDetails_floatingActionButton_soothe) FloatingActionButton sootheButton;
    @BindView(R.id.suzyDetails_floatingActionButton_wifi) FloatingActionButton wifiButton;
    @BindView(R.id.suzyDetails_textView_details) TextView detailsView;

    @BindInt(android.R.integer.config_shortAnimTime) int fadeAnimationTime;

    /**
     * Turns taps on the settings menu item into the Observable behind navigationClicks. A
     * PublishSubject passes on only the events that arrive while something is subscribed, so taps
     * made before the presenter subscribes are lost.
     */
    private final rx.subjects.PublishSubject<Void> settingsClicks = rx.subjects.PublishSubject.create();
    /**
     * Same bridge for the OK button of showRemoveDialog, read through removeClicks.
     */
    private final rx.subjects.PublishSubject<Void> removeConfirmations = rx.subjects.PublishSubject.create();

    private String macAddress;

    private ValueAnimator colorAnimator;
    /**
     * False until the first background colour is applied; while it is false, animateBackground
     * sets the colour at once instead of fading from whatever the layout held.
     */
    private boolean backgroundInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        macAddress = extractMacAddress(getIntent());
        // The check comes before setContentView, so a missing extra fails before any layout or
        // injection work.
        if (macAddress == null) throw new IllegalArgumentException("Missing extra: " + EXTRA_MAC_ADDRESS);

        setContentView(R.layout.activity_suzy_details);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        suzyView.setGestureEnabled(true);

        // Injection must finish before presenter.attach below, because the presenter field stays
        // null until inject runs; the module is built with this screen's MAC address.
        DetailsComponentImpl.builder()
                .appComponent(getAppComponent())
                .detailsModule(new DetailsModule(macAddress))
                .build()
                .inject(this);

        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that the first hat state after each resume snaps the background instead of
        // animating from a stale colour.
        backgroundInitialized = false;
        getSupportActionBar().show();
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        // The presenter's subscriptions are dropped before the superclass pause; onDestroy does
        // the same for its other set.
        presenter.unsubscribeResumed();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.suzy_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Uses the wifi button's visibility as the connection flag: setConnected hides the button
        // when connected, so the settings item shows only while connected. This depends on
        // setConnected changing visibility before it calls invalidateOptionsMenu.
        final boolean connected = wifiButton.getVisibility() != View.VISIBLE;
        menu.findItem(R.id.action_suzy_settings).setVisible(connected);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_suzy_settings:
                settingsClicks.onNext(null);
                break;
        }

        // Returns true for every item, including ids not listed, so no selection falls through to
        // the superclass handler.
        return true;
    }

    @Override
    public Observable<Boolean> hatChanges() {
        // Each emitted hat state also recolours the background and rebuilds the menu before
        // reaching the subscriber. Because doOnNext runs once per subscriber, two subscriptions
        // would animate twice.
        return suzyView.getHatUpSubject().doOnNext((rx.functions.Action1<Boolean>) hatUp -> {
            animateBackground(hatUp);
            invalidateOptionsMenu();
        });
    }

    private void animateBackground(boolean hatUp) {
        // Fades from the current colour, so a fade cut short by cancel restarts from the mid
        // colour it had reached; the cast assumes the root background is a plain ColorDrawable.
        final int startColor = ((ColorDrawable) rootViewGroup.getBackground()).getColor();
        final int endColorId = hatUp ? R.color.orange : R.color.orange_black;
        final int endColor = ContextCompat.getColor(this, endColorId);

        if (backgroundInitialized) {
            // Cancels any running fade so that two animators do not take turns writing the
            // background.
            if (colorAnimator != null) colorAnimator.cancel();

            // ValueAnimator.ofArgb needs API 21; it blends the two colours over fadeAnimationTime
            // milliseconds, the platform short animation time.
            colorAnimator = ValueAnimator.ofArgb(startColor, endColor);
            colorAnimator.addUpdateListener(animator ->
                    rootViewGroup.setBackgroundColor((int) animator.getAnimatedValue()));
            colorAnimator.setDuration(fadeAnimationTime);
            colorAnimator.start();
        } else {
            rootViewGroup.setBackgroundColor(endColor);
            backgroundInitialized = true;
        }
    }

    @Override
    public Observable<Void> streamClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(audioMonitorButton);
    }

    @Override
    public Observable<Void> navigationClicks() {
        return settingsClicks.asObservable();
    }

    @Override
    public Observable<Void> sootheClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(sootheButton);
    }

    @Override
    public Observable<Void> wifiClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(wifiButton);
    }

    @Override
    public Observable<Void> removeClicks() {
        return removeConfirmations.asObservable();
    }

    @Override
    public void setHatUp(boolean hatUp) {
        // Hat up hides both the monitor and soothe buttons; hat down shows both, which overrides
        // an earlier setStreamingSupported(false) or setSootheButtonVisible(false) until those are
        // called again.
        suzyView.setHatUp(hatUp);
        animateBackground(hatUp);
        audioMonitorButton.setVisibility(hatUp ? View.GONE : View.VISIBLE);
        sootheButton.setVisibility(hatUp ? View.GONE : View.VISIBLE);
        invalidateOptionsMenu();
    }

    @Override
    public void setSoothing(boolean isSoothing) {
        suzyView.setSoothing(isSoothing);
        // While soothing, the button is tinted orange with a white icon and disabled, so it cannot
        // be pressed again until setSoothing(false) restores the white background with a grey
        // icon.
        setButtonTint(isSoothing, sootheButton);
        sootheButton.setEnabled(!isSoothing);
    }

    private void setButtonTint(boolean enabled, FloatingActionButton button) {
        // enabled=true gives an orange background and a white icon; false gives a white background
        // and a grey icon. The flag affects looks only and never calls setEnabled.
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,
                enabled ? R.color.orange : R.color.white)));
        button.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this,
                !enabled ? R.color.grey : R.color.white)));
    }

    @Override
    public void navigateTo(String macAddress) {
        startActivity(SuzySettingsActivity.newIntent(this, macAddress));
    }

    @Override
    public void requestBatteryOptimization() {
        // The ignore-battery-optimisations settings action exists from API 23, so older versions
        // get no dialog at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_details_ignore_battery_optimisations_title)
                .setMessage(R.string.suzy_details_ignore_battery_optimisations_message)
                .setCancelable(true)

                // Register negative button listener
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())

                // Register positive button listener
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The package: URI names this app as the one the system settings screen asks
                    // the user about.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })

                // Create and show dialog
                .create()
                .show();
    }

    @Override
    public void showUpdateAppDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_app_title)
                .setMessage(R.string.update_app_body)
                .setCancelable(true)

                // Register negative button listener
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())

                // Register positive button listener
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    // Removes the staging and debug suffixes before the store link is built; for
                    // example, a name ending in ".staging.debug" loses both.
                    final String packageName = getPackageName()
                            .replaceAll(".staging", "")
                            .replaceAll(".debug", "");

                    try {
                        final Uri marketUri = Uri.parse(getString(R.string.update_app_market_url, packageName));
                        // If startActivity throws here, for example when no app handles the market
                        // URI, the catch opens the web URL built from the same package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, marketUri));

                    } catch (Exception e) {
                        final Uri webUri = Uri.parse(getString(R.string.update_app_web_url, packageName));
                        startActivity(new Intent(Intent.ACTION_VIEW, webUri));
                    }
                })

                // Create and show dialog
                .create()
                .show();
    }

    @Override
    public void showDisconnectedDialog(String macAddress, Runnable onRemoveListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_details_disconnected_title)
                .setMessage(getString(R.string.suzy_details_disconnected_message, macAddress, macAddress))
                .setPositiveButton(R.string.ok, ((dialogInterface, i) -> {}))
                .setNegativeButton(R.string.suzy_details_remove, ((dialogInterface, i) -> onRemoveListener.run()))
                .create()
                .show();
    }

    @Override
    public void showRemoveDialog(String macAddress) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.settings_remove_title, macAddress))
                .setMessage(getString(R.string.settings_remove_message, macAddress))
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> removeConfirmations.onNext(null))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {})
                .create()
                .show();
    }

    @Override
    public void showInfo(String name, String macAddress, String firmwareVersion) {
        getSupportActionBar().setTitle(name);
        // The title gets the name, and one format string puts the MAC address and firmware version
        // on the details line.
        detailsView.setText(getString(R.string.mac_address_and_firmware, macAddress, firmwareVersion));
    }

    @Override
    public void setConnected(boolean connected) {
        // Connected hides the wifi button and enables the device view but leaves the monitor and
        // soothe buttons as they are. Disconnected shows wifi, hides both other buttons and
        // disables the view. Each branch sets visibility before invalidateOptionsMenu, which
        // onPrepareOptionsMenu relies on.
        if (connected) {
            wifiButton.setVisibility(View.GONE);
            suzyView.setEnabled(true);
            invalidateOptionsMenu();

        } else {
            wifiButton.setVisibility(View.VISIBLE);
            audioMonitorButton.setVisibility(View.GONE);
            sootheButton.setVisibility(View.GONE);
            suzyView.setEnabled(false);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void confirmStopSoothing(Runnable onConfirmed) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_details_confirm_audio_monitor_title)
                .setMessage(R.string.suzy_details_confirm_audio_monitor_message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.suzy_details_confirm_audio_monitor, (dialog, which) -> {
                    // onConfirmed runs only from the positive button; cancel, back and an outside
                    // tap just close the dialog. confirmStopStream below behaves the same way.
                    onConfirmed.run();
                })
                .create()
                .show();
    }

    @Override
    public void confirmStopStream(Runnable onConfirmed) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_details_confirm_manual_soothe_title)
                .setMessage(R.string.suzy_details_confirm_manual_soothe_message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.suzy_details_confirm_manual_soothe, (dialog, which) -> {
                    onConfirmed.run();
                })
                .create()
                .show();
    }

    @Override
    public void setStreamingSupported(boolean visible) {
        audioMonitorButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStreamButtonEnabled(boolean enabled) {
        audioMonitorButton.setEnabled(enabled);
    }

    @Override
    public void setStreaming(boolean isOn) {
        // While streaming, the button shows the monitor-off icon with the orange tint; otherwise
        // it shows the monitor-on icon with the white tint. The enabled state is set separately by
        // setStreamButtonEnabled.
        if (isOn) {
            audioMonitorButton.setImageResource(R.drawable.ic_audio_monitor_off_24dp);
            setButtonTint(true, audioMonitorButton);
        } else {
            audioMonitorButton.setImageResource(R.drawable.ic_audio_monitor_on_24dp);
            setButtonTint(false, audioMonitorButton);
        }
    }

    @Override
    public void showStreamUnavailable(Runnable onStopStreamsListener, Runnable onCancelListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_details_no_free_streams_title)
                .setMessage(R.string.suzy_details_no_free_streams_message)
                .setCancelable(true)
                .setNegativeButton(R.string.suzy_details_cancel_stop_streams, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.suzy_details_confirm_stop_streams, (dialog, which) -> onStopStreamsListener.run())
                .setOnCancelListener(dialog -> onCancelListener.run())
                .create()
                .show();
    }

    @Override
    public void setSootheButtonVisible(boolean visible) {
        sootheButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startFirmwareUpdate(FirmwareUpdateJob firmwareJob) {
        startActivity(FirmwareActivity.createIntent(this, firmwareJob));
    }

    @Override
    public void showFirmwareUpdate(Runnable onConfirmedListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_firmware_update_available_title)
                .setMessage(getString(R.string.suzy_firmware_update_available_body))
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Runs only on OK; the presenter starts the actual update through
                    // startFirmwareUpdate.
                    onConfirmedListener.run();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    /**
     * A tap on the toolbar (where the name shows) asks for the name dialog.
     */
    @Override
    public Observable<Void> nameClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(toolbar);
    }

    @Override
    public void showNameDialog(String name, Runnable onConfirm) {
        // Shows the current name only as message text, with no input field, so onConfirm runs on
        // OK without receiving any value from the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.suzy_details_name_title)
                .setMessage(name)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.ok, (dialog, which) -> onConfirm.run())
                .create()
                .show();
    }

    @Override
    public void showName(String name) {
        // Sets only the title; showInfo also rewrites the details line.
        getSupportActionBar().setTitle(name);
    }

    /**
     * The update offer is only the dialog of showFirmwareUpdate, which closes itself; the screen
     * keeps no other mark of it, so there is nothing to take down here.
     */
    @Override
    public void hideFirmwareUpdate() {
    }
}
