/*
 * Shows and edits the settings of the Suzy whose MAC address arrives as an intent extra, with an
 * injected SettingsPresenter driving the screen through the SettingsView methods. The presenter
 * picks one of four layouts, each of which fills the views from the Suzy and sets which groups are
 * visible. Edits stay in the views and in the minute and audio fields until the save item fires
 * saveEvents, which settingsChanges turns into a SuzySettings snapshot; confirming the remove
 * dialog fires removeEvents. The presenter is attached in onCreate, resumed and unsubscribed in
 * onResume and onPause, and its paused subscriptions are dropped in onDestroy.
 */
package com.sylavio.android.suzy.feature.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.device.TimeZones;
import com.sylavio.android.core.widget.ActionAlertDialog;
import com.sylavio.android.core.widget.ProgressAlertDialog;
import com.sylavio.android.suzy.api.SuzySettings;
import com.sylavio.android.suzy.cloudsync.AdvancedSettings;
import com.sylavio.android.suzy.cloudsync.AudioTrack;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.widget.BleepsDialog;
import com.sylavio.android.suzy.widget.DurationPickerView;
import com.sylavio.android.suzy.widget.SettingSeekBar;
import com.sylavio.android.suzy.widget.SettingTextView;
import com.sylavio.android.suzy.widget.TimePickerView;
import com.sylavio.android.widget.SettingSwitch;

import rx.Observable;
import rx.subjects.PublishSubject;

import java.util.List;

public class SuzySettingsActivity extends BaseActivity implements SettingsPresenter.SettingsView {

    /**
     * Stores the MAC address under the key that getMacAddress and onCreate read back.
     */
    public static Intent newIntent(final Context packageContext, final String macAddress) {
        Intent intent = new Intent(packageContext, SuzySettingsActivity.class);
        intent.putExtra("extra_mac_address", macAddress);
        return intent;
    }

    public static String getMacAddress(final Intent intent) {
        // An intent with no extras bundle gives null, and onCreate then throws.
        return intent.getExtras() == null ? null : intent.getStringExtra("extra_mac_address");
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.suzySettings_editText_name)
    EditText nameView;

    @BindView(R.id.suzySettings_textView_hatDownMessage)
    TextView hatDownMessageView;

    @BindView(R.id.suzySettings_viewGroup_global)
    ViewGroup globalViewGroup;
    @BindView(R.id.suzySettings_settingSeekBar_globalBrightness)
    SettingSeekBar globalBrightnessView;
    @BindView(R.id.suzySettings_settingSeekBar_globalVolume)
    SettingSeekBar globalVolumeView;

    @BindView(R.id.suzySettings_viewGroup_globalAutoSoothe)
    ViewGroup globalAutoSootheViewGroup;
    @BindView(R.id.suzySettings_settingSwitch_globalAutoSoothe)
    SettingSwitch globalAutoSootheSwitch;

    @BindView(R.id.suzySettings_viewGroup_soothing)
    ViewGroup soothingViewGroup;
    @BindView(R.id.suzySettings_settingSeekBar_soothingBrightness)
    SettingSeekBar soothingBrightnessView;
    @BindView(R.id.suzySettings_settingSeekBar_soothingVolume)
    SettingSeekBar soothingVolumeView;
    @BindView(R.id.suzySettings_settingTextView_soothingAudio)
    SettingTextView soothingAudioView;
    @BindView(R.id.suzySettings_settingTextView_soothingDuration)
    SettingTextView soothingDurationView;

    @BindView(R.id.suzySettings_viewGroup_night)
    ViewGroup nightViewGroup;
    @BindView(R.id.suzySettings_settingSeekBar_nightBrightness)
    SettingSeekBar nightBrightnessView;
    @BindView(R.id.suzySettings_settingSeekBar_nightVolume)
    SettingSeekBar nightVolumeView;
    @BindView(R.id.suzySettings_settingTextView_nightAudio)
    SettingTextView nightAudioView;
    @BindView(R.id.suzySettings_settingSwitch_nightAutoSoothe)
    SettingSwitch nightAutoSootheSwitch;

    @BindView(R.id.suzySettings_viewGroup_morning)
    ViewGroup morningViewGroup;
    @BindView(R.id.suzySettings_settingTextView_morningWakeTime)
    SettingTextView morningWakeTimeView;
    @BindView(R.id.suzySettings_viewGroup_morningBrightness)
    ViewGroup morningBrightnessViewGroup;
    @BindView(R.id.suzySettings_settingSeekBar_morningBrightness)
    SettingSeekBar morningBrightnessView;

    @BindView(R.id.suzySettings_textView_remove)
    TextView removeView;
    @BindView(R.id.suzySettings_textView_details)
    TextView detailsView;

    @BindColor(R.color.greyLightest)
    int disabledColor;
    @BindDrawable(R.drawable.ic_close_24dp)
    Drawable closeDrawable;

    SettingsPresenter presenter;

    /**
     * Emits once per save tap; settingsChanges reads the views at that moment, not at subscription
     * time.
     */
    private final PublishSubject<Void> saveEvents = PublishSubject.create();
    /**
     * Emits only when the user confirms the removal dialog.
     */
    private final PublishSubject<Void> removeEvents = PublishSubject.create();
    private ProgressAlertDialog progressDialog;

    /**
     * Minutes after midnight, where 0 means not set both in the display and in the picker.
     */
    private int morningWakeMinutes = 0;
    /**
     * Replaced only by the picker with a total above 0, or by bindAdvancedSettings.
     */
    private int soothingDurationMinutes = 0;
    /**
     * Stays NO_AUDIO until bindAdvancedSettings or an audio dialog sets a track.
     */
    private AudioTrack soothingAudio = AudioTrack.NO_AUDIO;
    private AudioTrack nightAudio = AudioTrack.NO_AUDIO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String macAddress = getMacAddress(getIntent());
        // A missing extra makes the screen fail at once instead of showing no device.
        if (macAddress == null) {
            throw new IllegalArgumentException("Missing extra: extra_mac_address");
        }

        setContentView(R.layout.activity_suzy_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.action_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The close icon is tinted black before it becomes the up indicator.
        closeDrawable.setTint(Color.BLACK);
        getSupportActionBar().setHomeAsUpIndicator(closeDrawable);

        morningWakeTimeView.setOnClickListener(view -> pickMorningWakeTime());

        soothingDurationView.setOnClickListener(view -> pickSoothingDuration());

        progressDialog = new ProgressAlertDialog(this);
        progressDialog.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.orange));

        // presenter is null until this injection, so it must run before attach below.
        DaggerSettingsComponent.builder()
                .coreComponent(getAppComponent())
                .settingsModule(new SettingsModule(macAddress))
                .build()
                .inject(this);

        // Each edit of the name rebuilds the menu, so onPrepareOptionsMenu can enable save only
        // while the name is not blank.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(nameView).subscribe(sequence -> invalidateOptionsMenu());

        // Runs after view binding and injection, so both the presenter and the bound views exist
        // when the presenter first uses this view.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume subscribes the presenter again; onPause cleared the previous subscriptions.
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        // Resumed subscriptions are dropped before super.onPause runs.
        presenter.unsubscribeResumed();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();
        // Dismisses the progress dialog so it is not left showing once the activity is destroyed.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.suzy_settings, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A name of only spaces counts as blank. mutate gives this drawable its own state, so the
        // grey filter does not tint other uses of the same icon.
        boolean enabled = !nameView.getText().toString().trim().isEmpty();
        MenuItem item = menu.findItem(R.id.action_save);
        Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_check_black_24dp);
        if (!enabled) {
            drawable.mutate().setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
        }
        item.setEnabled(enabled);
        item.setIcon(drawable);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_save:
                // Save only emits and leaves the handling to the presenter, while home leaves
                // without saving.
                saveEvents.onNext(null);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Every item reports as handled, including ids not listed.
        return true;
    }

    @Override
    public Observable<SuzySettings> settingsChanges() {
        // Auto-soothe comes from the night switch when the night group is showing (only showBoth
        // shows it), otherwise from the global switch. Hidden seek bars are still read and keep
        // the values bindSettings gave them.
        return saveEvents.asObservable().map(ignored -> {
            boolean autoSoothe;
            if (nightViewGroup.getVisibility() == View.VISIBLE) {
                autoSoothe = nightAutoSootheSwitch.isChecked();
            } else {
                autoSoothe = globalAutoSootheSwitch.isChecked();
            }
            return new SuzySettings(nameView.getText().toString(), globalBrightnessView.getProgress(), globalVolumeView.getProgress(), morningWakeMinutes,
                    autoSoothe,
                    soothingBrightnessView.getProgress(), soothingVolumeView.getProgress(), soothingDurationMinutes, soothingAudio,
                    nightBrightnessView.getProgress(), nightVolumeView.getProgress(), nightAudio,
                    morningBrightnessView.getProgress());
        });
    }

    @Override
    public Observable<Void> deviceNameClicks() {
        // Returns clicks on removeView.
        return com.jakewharton.rxbinding.view.RxView.clicks(removeView);
    }

    @Override
    public void showLabeledValue(String macAddress, String firmwareVersion) {
        detailsView.setText(getString(R.string.mac_address_and_firmware, macAddress, firmwareVersion));
    }

    /**
     * Keeps the minutes for settingsChanges and the picker, and shows not_set when the value is 0,
     * the formatted time otherwise.
     */
    private void setMorningWakeTime(int minutesAfterMidnight) {
        morningWakeMinutes = minutesAfterMidnight;
        if (minutesAfterMidnight != 0) {
            morningWakeTimeView.setValue(formatTime(TimeZones.hoursOf(minutesAfterMidnight), TimeZones.minutesOf(minutesAfterMidnight)));
        } else {
            morningWakeTimeView.setValue(getString(R.string.not_set));
        }
    }

    /**
     * Stores the minutes for settingsChanges and shows them through formatDuration.
     */
    private void setSoothingDuration(int minutesAfterMidnight) {
        soothingDurationMinutes = minutesAfterMidnight;
        soothingDurationView.setValue(formatDuration(TimeZones.hoursOf(minutesAfterMidnight), TimeZones.minutesOf(minutesAfterMidnight)));
    }

    @Override
    public Observable<Void> removeClicks() {
        return removeEvents.asObservable();
    }

    /**
     * The audio rows do nothing until this runs. Each click opens a new dialog preselected with
     * the current track, and the choice comes back through setSoothingAudio or setNightAudio.
     */
    @Override
    public void showModes(List<AudioTrack> soothingTracks, List<AudioTrack> nightTracks) {
        soothingAudioView.setOnClickListener(ignored -> {
            AudioTrackDialog dialog = new AudioTrackDialog(
                    this, soothingTracks, soothingAudio, this::setSoothingAudio);
            dialog.show();
        });
        nightAudioView.setOnClickListener(ignored -> {
            AudioTrackDialog dialog = new AudioTrackDialog(
                    this, nightTracks, nightAudio, this::setNightAudio);
            dialog.show();
        });
    }

    @Override
    public void showDefaults(Suzy suzy) {
        bindSettings(suzy);
        showHatDownMessage(R.string.suzy_settings_basic_hat_down);
        showGlobalGroup();
    }

    @Override
    public void showNightOnly(Suzy suzy) {
        bindSettings(suzy);
        hideHatDownMessage();
        showGlobalGroup();
        morningViewGroup.setVisibility(View.VISIBLE);
        morningBrightnessViewGroup.setVisibility(View.GONE);
    }

    @Override
    public void showSoothingOnly(Suzy suzy) {
        bindSettings(suzy);
        bindAdvancedSettings(suzy.getAdvancedSettings());
        showHatDownMessage(R.string.suzy_settings_advanced_hat_down);
        showGlobalGroup();
        globalAutoSootheViewGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBoth(Suzy suzy) {
        bindSettings(suzy);
        bindAdvancedSettings(suzy.getAdvancedSettings());
        hideHatDownMessage();
        globalViewGroup.setVisibility(View.GONE);
        soothingViewGroup.setVisibility(View.VISIBLE);
        nightViewGroup.setVisibility(View.VISIBLE);
        morningViewGroup.setVisibility(View.VISIBLE);
        morningBrightnessViewGroup.setVisibility(View.VISIBLE);
    }

    private void bindSettings(Suzy suzy) {
        nameView.setText(suzy.getName());
        // Puts the cursor after the last character of the name.
        nameView.setSelection(suzy.getName().length());
        globalBrightnessView.setProgress(suzy.getBrightness());
        globalVolumeView.setProgress(suzy.getVolume());
        globalAutoSootheSwitch.setChecked(suzy.getAutoSoothe());
        // Both switches get the same value so that settingsChanges reads a consistent value whichever
        // one is visible.
        nightAutoSootheSwitch.setChecked(suzy.getAutoSoothe());
        setMorningWakeTime(suzy.getWakeUpTime());
    }

    private void bindAdvancedSettings(AdvancedSettings advancedSettings) {
        // The layouts that bind advanced values need them, so a null object fails here rather than
        // inside the getters below.
        if (advancedSettings == null) {
            throw new IllegalArgumentException("setAdvancedSettings with null AdvancedSettings");
        }
        soothingBrightnessView.setProgress(advancedSettings.getSoothing().getBrightness());
        soothingVolumeView.setProgress(advancedSettings.getSoothing().getVolume());
        // The seek bars are set before the audio tracks because updateVolumeBar reads the bar: a
        // stored volume of 40 with NO_AUDIO ends as 0 and disabled, and a track with a stored
        // volume of 0 ends as 75.
        setSoothingAudio(advancedSettings.getSoothing().getAudioTrack());
        setSoothingDuration(advancedSettings.getSoothing().getDuration());
        nightBrightnessView.setProgress(advancedSettings.getNight().getBrightness());
        nightVolumeView.setProgress(advancedSettings.getNight().getVolume());
        // Runs after bindSettings, so a night track unchecks both auto-soothe switches even when
        // the Suzy had auto-soothe on.
        setNightAudio(advancedSettings.getNight().getAudioTrack());
        morningBrightnessView.setProgress(advancedSettings.getWake().getBrightness());
    }

    private void showHatDownMessage(int resId) {
        hatDownMessageView.setVisibility(View.VISIBLE);
        hatDownMessageView.setText(resId);
    }

    private void hideHatDownMessage() {
        hatDownMessageView.setVisibility(View.GONE);
    }

    /**
     * Resets every group to the basic state; callers that need more rows turn them on after
     * calling this.
     */
    private void showGlobalGroup() {
        globalViewGroup.setVisibility(View.VISIBLE);
        globalAutoSootheViewGroup.setVisibility(View.GONE);
        soothingViewGroup.setVisibility(View.GONE);
        nightViewGroup.setVisibility(View.GONE);
        morningViewGroup.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String macAddress, Runnable retryAction) {
        // The dialog's action button runs the retry action passed in.
        new ActionAlertDialog(this)
                .setLabel(getString(R.string.suzy_lost_contact, macAddress))
                .setOnActionClickListener(ignored -> retryAction.run())
                .show();
    }

    @Override
    public void showProgress() {
        progressDialog.showIndeterminate();
        progressDialog.show();
    }

    @Override
    public void showContent() {
        // Hides the dialog after the platform's short animation time rather than at once.
        new Handler().postDelayed(() -> progressDialog.hide(),
                getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    public void showErrorMessage(String macAddress, Runnable retryAction) {
        // Reuses the progress dialog for the error, and its action runs the retry.
        progressDialog.showError(
                getString(R.string.suzy_settings_error_contacting, macAddress),
                ignored -> retryAction.run());
    }

    @Override
    public void showDeviceName(String macAddress) {
        // Cancel only closes the dialog, so nothing is emitted.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.settings_remove_title, macAddress))
                .setMessage(getString(R.string.settings_remove_message, macAddress))
                .setPositiveButton(R.string.ok, (DialogInterface dialogInterface, int i) -> {
                    // Confirming emits a remove event. The presenter gets it through removeClicks.
                    removeEvents.onNext(null);
                })
                .setNegativeButton(R.string.cancel, (DialogInterface dialogInterface, int i) -> {
                })
                .create();
        dialog.show();
    }

    private void pickSoothingDuration() {
        DurationPickerView picker = new DurationPickerView(this);
        // Hours 0 to 1 and minutes 0 to 59 cap the duration at 1 hour 59 minutes.
        picker.setHoursRange(0, 1);
        picker.setHours(TimeZones.hoursOf(soothingDurationMinutes));
        picker.setMinutesRange(0, 59);
        picker.setMinutes(TimeZones.minutesOf(soothingDurationMinutes));
        BleepsDialog dialog = new BleepsDialog(this);
        dialog.setTitle(getString(R.string.settings_set_bedtime_title));
        dialog.setMessage(getString(R.string.settings_set_bedtime_message));
        dialog.setPositiveButton(getString(android.R.string.ok), view -> {
            // A total of 0 is ignored, so the previous duration stays.
            if (TimeZones.toTotalMinutes(picker.getHours(), picker.getMinutes()) > 0) {
                setSoothingDuration(TimeZones.toTotalMinutes(picker.getHours(), picker.getMinutes()));
            }
        });
        dialog.setNegativeButton(getString(android.R.string.cancel), null);
        dialog.setContentView(picker);
        dialog.show();
    }

    private void pickMorningWakeTime() {
        TimePickerView picker = new TimePickerView(this);
        // With no wake time set, the picker keeps its own starting time.
        if (morningWakeMinutes != 0) {
            picker.setTime(TimeZones.hoursOf(morningWakeMinutes), TimeZones.minutesOf(morningWakeMinutes));
        }
        BleepsDialog dialog = new BleepsDialog(this);
        dialog.setTitle(getString(R.string.settings_set_morning_title));
        dialog.setMessage(getString(R.string.settings_set_morning_message));
        dialog.setPositiveButton(
                getString(android.R.string.ok),
                view -> setMorningWakeTime(TimeZones.toTotalMinutes(picker.getHour(), picker.getMinute())));
        dialog.setNegativeButton(getString(android.R.string.cancel), null);
        dialog.setContentView(picker);
        dialog.show();
    }

    /**
     * Zero parts are left out and two parts are joined with ", ": 1 hour and 30 minutes gives the
     * hours text, a comma, then the minutes text, while 0 and 0 give an empty string.
     */
    private String formatDuration(int hour, int minute) {
        StringBuilder builder = new StringBuilder();
        final Resources resources = getResources();
        if (hour > 0) {
            builder.append(resources.getQuantityString(R.plurals.settings_betdime_duration_hours, hour, hour));
        }
        if (minute > 0) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(resources.getQuantityString(R.plurals.settings_betdime_duration_minutes, minute, minute));
        }
        return builder.toString();
    }

    private String formatTime(int hour, int minute) {
        // Single-digit minutes get a leading zero, so 5 becomes "05".
        String paddedMinute = String.valueOf(minute);
        if (minute < 10) {
            paddedMinute = "0" + paddedMinute;
        }
        // Midnight and noon both read 12: 00:05 → "12:05 am", 12:30 → "12:30 pm".
        if (hour == 0 || hour == 12) {
            return getString(hour == 0 ? R.string.settings_wake_am : R.string.settings_wake_pm, 12, paddedMinute);
        }
        // Hours 1 through 11 use the am string unchanged, e.g. 9:30 → am with 9. Hours 13 and up
        // use the pm string minus 12, e.g. 13:05 → pm with 1, "05".
        if (hour <= 12) {
            return getString(R.string.settings_wake_am, hour, paddedMinute);
        } else {
            return getString(R.string.settings_wake_pm, hour - 12, paddedMinute);
        }
    }

    private void setSoothingAudio(AudioTrack selectedAudioMode) {
        soothingAudio = selectedAudioMode;
        soothingAudioView.setValue(getString(soothingAudio.getNameResId()));
        updateVolumeBar(selectedAudioMode, soothingVolumeView);
    }

    private void setNightAudio(AudioTrack selectedAudioMode) {
        // A night track turns auto-soothe off and locks both switches. Going back to NO_AUDIO
        // unlocks them but leaves them unchecked.
        nightAudio = selectedAudioMode;
        nightAudioView.setValue(getString(nightAudio.getNameResId()));
        updateVolumeBar(selectedAudioMode, nightVolumeView);
        if (nightAudio == AudioTrack.NO_AUDIO) {
            globalAutoSootheSwitch.setEnabled(true);
            nightAutoSootheSwitch.setEnabled(true);
        } else {
            globalAutoSootheSwitch.setChecked(false);
            globalAutoSootheSwitch.setEnabled(false);
            nightAutoSootheSwitch.setChecked(false);
            nightAutoSootheSwitch.setEnabled(false);
        }
    }

    /**
     * NO_AUDIO empties and disables the bar. For a real track, a bar at 0 jumps to 75 and is
     * enabled, while a bar already above 0 keeps its value and its enabled state.
     */
    private void updateVolumeBar(AudioTrack track, SettingSeekBar volumeView) {
        if (track == AudioTrack.NO_AUDIO) {
            volumeView.setProgress(0);
            volumeView.setEnabled(false);
        } else {
            if (volumeView.getProgress() == 0) {
                volumeView.setProgress(75);
                volumeView.setEnabled(true);
            }
        }
    }
}
