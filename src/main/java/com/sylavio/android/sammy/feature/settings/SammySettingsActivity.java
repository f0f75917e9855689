/*
 * Shows the settings screen for one device. It binds the layout, builds the settings component
 * from the address in its launch intent, and hands itself to the presenter as its View. User input
 * goes out as Observables built on the bound widgets, and the presenter sends state back through
 * the show, enable and error methods. The lifecycle callbacks drive the presenter: attach in
 * onCreate, resume in onResume, unsubscribeResumed in onPause and unsubscribePaused in onDestroy.
 * Removing the device is confirmed in a dialog whose OK button feeds the stream behind destroys().
 */
package com.sylavio.android.sammy.feature.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.widget.ActionAlertView;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.Sensitivity;
import com.sylavio.android.widget.SensitivityControlView;
import com.sylavio.android.widget.SettingSwitch;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import rx.Observable;

public class SammySettingsActivity extends BaseActivity implements SammySettingsPresenter.View {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.sammySettings_editText_name) EditText nameView;
    @BindView(R.id.sammySettings_settingsSwitch_sleep) SettingSwitch sleepSwitch;
    @BindView(R.id.sammySettings_settingsSwitch_mute) SettingSwitch muteSwitch;

    @BindView(R.id.sammySettings_button_beep) Button beepButton;
    @BindView(R.id.sammySettings_sensitivityControlView) SensitivityControlView sensitivityControlView;
    @BindView(R.id.sammySettings_signalView) SignalView signalView;

    @BindView(R.id.sammySettings_textView_battery) TextView batteryView;
    @BindView(R.id.sammySettings_textView_movements) TextView movementsView;

    @BindView(R.id.sammySettings_actionAlertView_error) ActionAlertView errorView;
    @BindView(R.id.sammySettings_textView_remove) TextView removeView;

    /**
     * Emits once each time the removal dialog is confirmed. As a PublishSubject it delivers only
     * to observers already subscribed, so a confirmation made before the presenter subscribes to
     * destroys() is lost.
     */
    private final rx.subjects.PublishSubject<Void> destroySubject = rx.subjects.PublishSubject.create();

    /**
     * Left package-visible and non-final so the members injector can assign it during
     * inject(this); it is null until then.
     */
    SammySettingsPresenter presenter;

    /**
     * The "extra_address" key must match the one onCreate reads back when it builds
     * SammySettingsModule.
     */
    public static Intent newIntent(Context context, String address) {
        Intent intent = new Intent(context, SammySettingsActivity.class);
        intent.putExtra("extra_address", address);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sammy_settings);
        // Binding has to come before any use of the annotated fields below, such as the toolbar
        // and sensitivityControlView, which are null until this call fills them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.action_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable back = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp);
        DrawableCompat.setTint(back, ContextCompat.getColor(this, R.color.black));
        getSupportActionBar().setHomeAsUpIndicator(back);

        sensitivityControlView.setColors(
                ContextCompat.getColor(this, R.color.blue),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.blue)
        );

        // Injection fills the presenter field, so it must run before presenter.attach; reordering
        // the two would throw a NullPointerException.
        SammySettingsComponent.builder()
                .appComponent(getAppComponent())
                .module(new SammySettingsModule(getIntent().getStringExtra("extra_address")))
                .build().inject(this);

        // attach subscribes to the widget Observables, so the views must already be bound at this
        // point.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // presenter.resume may call finish() right away when the device is missing or
        // disconnected; the service start comes first either way.
        startSammyScreamerService();
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with resume: it stops the work the presenter started on resume and may log a
        // changed name.
        presenter.unsubscribeResumed();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy() so the presenter drops its subscriptions while the views
        // are still set.
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    /**
     * Only the toolbar's home arrow finishes the screen, but the method returns true for every
     * item, so it reports each selection as handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override public Observable<String> nameChanges() {
        // The editable text is a CharSequence, so it is mapped to String to match nameChanges() in
        // the View interface.
        return RxTextView.textChanges(nameView).map(Object::toString);
    }

    @Override
    public Observable<Boolean> sleepChanges() {
        return sleepSwitch.checkedChanges();
    }

    @Override
    public Observable<Boolean> muteChanges() {
        return muteSwitch.checkedChanges();
    }

    @Override
    public Observable<Void> beepClicks() {
        return RxView.clicks(beepButton);
    }

    @Override
    public Observable<Sensitivity> sensitivityChanges() {
        return sensitivityControlView.observeSensitivity();
    }

    @Override public Observable<Void> removeClicks() {
        return RxView.clicks(removeView);
    }

    @Override public Observable<Void> destroys() {
        return destroySubject.asObservable();
    }

    @Override
    public void showName(String originalName) {
        nameView.setText(originalName);
        // Puts the cursor after the last character; for the name "Hall" the selection index is 4.
        nameView.setSelection(originalName.length());
    }

    @Override
    public void showDeviceState(Device device) {
        // The sleep switch shows the opposite of the armed flag: an armed device leaves it
        // unchecked.
        sleepSwitch.setChecked(!device.isArmed());
        muteSwitch.setChecked(device.isVolumeReduced());

        sensitivityControlView.setSensitivity(device.getSensitivity());

        // The battery level is shown as a bare percentage, so a level of 80 reads "80%".
        batteryView.setText(device.getBatteryLevel() + "%");
        movementsView.setText(String.valueOf(device.getMovementsSinceArmed()));
    }

    @Override
    public void showRssi(int rssi) {
        signalView.setRssi(rssi);
    }

    @Override
    public void clearSignal() {
        signalView.clear();
    }

    @Override
    public void disableBeep() {
        beepButton.setEnabled(false);
    }

    @Override
    public void enableBeep() {
        beepButton.setEnabled(true);
    }

    @Override
    public void showError(Runnable reconnect) {
        errorView.setIcon(R.drawable.ic_error);
        errorView.setLabel(R.string.walkthrough_disconnected_scanning_title);
        // The action button runs whatever Runnable the presenter passed in; the presenter passes a
        // FinishRunnable, so a tap closes the screen.
        errorView.setOnActionClickListener(v -> reconnect.run());
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The name fills both the title and the message strings. Only OK emits on destroySubject,
     * which starts the removal in the presenter, and Cancel does nothing besides close the dialog.
     */
    @Override public void confirmRemove(String name) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.settings_remove_title, name))
                .setMessage(getString(R.string.settings_remove_message, name))
                .setPositiveButton(R.string.ok,
                        (dialog, which) -> destroySubject.onNext(null))
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> {})
                .create().show();
    }
}
