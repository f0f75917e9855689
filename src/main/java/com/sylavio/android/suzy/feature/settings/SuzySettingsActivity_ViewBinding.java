/*
 * Fills the annotated fields of SuzySettingsActivity from the root view passed in. Each view field
 * is looked up by id with ButterKnife's findRequiredViewAsType, which fails with the quoted field
 * name when the view is missing or has another type. The color and the close drawable are resolved
 * through the root view's context. unbind sets the view fields back to null and can run only once,
 * because the cleared target makes a second call throw.
 */
package com.sylavio.android.suzy.feature.settings;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylavio.android.R;
import com.sylavio.android.suzy.widget.SettingSeekBar;
import com.sylavio.android.suzy.widget.SettingTextView;
import com.sylavio.android.widget.SettingSwitch;

@SuppressWarnings("all")
public class SuzySettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private SuzySettingsActivity target;

    /**
     * Fields are assigned one by one, so if a lookup throws, the fields assigned before it stay
     * set.
     */
    public SuzySettingsActivity_ViewBinding(SuzySettingsActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the failure message, so a layout without this
        // id points straight at the field that needs it.
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_editText_name, "field 'nameView'", EditText.class)
        ;
        target.hatDownMessageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_textView_hatDownMessage, "field 'hatDownMessageView'", TextView.class);
        target.globalViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_viewGroup_global, "field 'globalViewGroup'", ViewGroup.class);
        target.globalBrightnessView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_globalBrightness, "field 'globalBrightnessView'", SettingSeekBar.class);
        target.globalVolumeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_globalVolume, "field 'globalVolumeView'", SettingSeekBar.class);
        target.globalAutoSootheViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_viewGroup_globalAutoSoothe, "field 'globalAutoSootheViewGroup'", ViewGroup.class);
        target.globalAutoSootheSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSwitch_globalAutoSoothe, "field 'globalAutoSootheSwitch'", SettingSwitch.class);
        target.soothingViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_viewGroup_soothing, "field 'soothingViewGroup'", ViewGroup.class);
        target.soothingBrightnessView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_soothingBrightness, "field 'soothingBrightnessView'", SettingSeekBar.class);
        target.soothingVolumeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_soothingVolume, "field 'soothingVolumeView'", SettingSeekBar.class);
        target.soothingAudioView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingTextView_soothingAudio, "field 'soothingAudioView'", SettingTextView.class);
        target.soothingDurationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingTextView_soothingDuration, "field 'soothingDurationView'", SettingTextView.class);
        target.nightViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_viewGroup_night, "field 'nightViewGroup'", ViewGroup.class);
        target.nightBrightnessView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_nightBrightness, "field 'nightBrightnessView'", SettingSeekBar.class);
        target.nightVolumeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_nightVolume, "field 'nightVolumeView'", SettingSeekBar.class);
        target.nightAudioView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingTextView_nightAudio, "field 'nightAudioView'", SettingTextView.class);
        target.nightAutoSootheSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSwitch_nightAutoSoothe, "field 'nightAutoSootheSwitch'", SettingSwitch.class);
        target.morningViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_viewGroup_morning, "field 'morningViewGroup'", ViewGroup.class);
        target.morningWakeTimeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingTextView_morningWakeTime, "field 'morningWakeTimeView'", SettingTextView.class);
        target.morningBrightnessViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_viewGroup_morningBrightness, "field 'morningBrightnessViewGroup'", ViewGroup.class);
        target.morningBrightnessView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_settingSeekBar_morningBrightness, "field 'morningBrightnessView'", SettingSeekBar.class);
        target.removeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_textView_remove, "field 'removeView'", TextView.class);
        target.detailsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySettings_textView_details, "field 'detailsView'", TextView.class
        );

        // Resources are resolved through the root view's context, not through the target.
        Context context = source.getContext();
        // These match the BindColor and BindDrawable annotations. unbind leaves these two fields
        // set because they hold no views.
        target.disabledColor = android.support.v4.content.ContextCompat.getColor(context, R.color.greyLightest);
        target.closeDrawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_close_24dp);
    }

    @Override
    public void unbind() {
        // The field is cleared before the view fields, so a second unbind finds null and throws.
        SuzySettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are nulled; the presenter and the activity's other state are untouched.
        target.toolbar = null;
        target.nameView = null;
        target.hatDownMessageView = null;
        target.globalViewGroup = null;
        target.globalBrightnessView = null;
        target.globalVolumeView = null;
        target.globalAutoSootheViewGroup = null;
        target.globalAutoSootheSwitch = null;
        target.soothingViewGroup = null;
        target.soothingBrightnessView = null;
        target.soothingVolumeView = null;
        target.soothingAudioView = null;
        target.soothingDurationView = null;
        target.nightViewGroup = null;
        target.nightBrightnessView = null;
        target.nightVolumeView = null;
        target.nightAudioView = null;
        target.nightAutoSootheSwitch = null;
        target.morningViewGroup = null;
        target.morningWakeTimeView = null;
        target.morningBrightnessViewGroup = null;
        target.morningBrightnessView = null;
        target.removeView = null;
        target.detailsView = null;
    }
}
