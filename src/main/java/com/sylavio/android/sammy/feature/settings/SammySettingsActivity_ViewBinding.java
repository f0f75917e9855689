/*
 * Connects the activity's view fields to views in its inflated layout. The constructor finds each
 * view by id, checks its type and assigns it to the matching field, and unbind() nulls those same
 * fields and forgets the activity. Each instance binds one activity and can be unbound only once.
 */
package com.sylavio.android.sammy.feature.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.core.widget.ActionAlertView;
import com.sylavio.android.widget.SensitivityControlView;
import com.sylavio.android.widget.SettingSwitch;

public class SammySettingsActivity_ViewBinding implements Unbinder {
  private SammySettingsActivity target;

  /**
   * findRequiredViewAsType throws IllegalStateException when the layout has no view with that id
   * or the view has another type; the quoted field name appears in that message. Every id listed
   * here must therefore exist in activity_sammy_settings.
   */
  public SammySettingsActivity_ViewBinding(SammySettingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.sammySettings_editText_name, "field 'nameView'", EditText.class);
    target.sleepSwitch = Utils.findRequiredViewAsType(source, R.id.sammySettings_settingsSwitch_sleep, "field 'sleepSwitch'", SettingSwitch.class);
    target.muteSwitch = Utils.findRequiredViewAsType(source, R.id.sammySettings_settingsSwitch_mute, "field 'muteSwitch'", SettingSwitch.class);
    target.beepButton = Utils.findRequiredViewAsType(source, R.id.sammySettings_button_beep, "field 'beepButton'", Button.class);
    target.sensitivityControlView = Utils.findRequiredViewAsType(source, R.id.sammySettings_sensitivityControlView, "field 'sensitivityControlView'", SensitivityControlView.class);
    target.signalView = Utils.findRequiredViewAsType(source, R.id.sammySettings_signalView, "field 'signalView'", SignalView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.sammySettings_textView_battery, "field 'batteryView'", TextView.class);
    target.movementsView = Utils.findRequiredViewAsType(source, R.id.sammySettings_textView_movements, "field 'movementsView'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.sammySettings_actionAlertView_error, "field 'errorView'", ActionAlertView.class);
    target.removeView = Utils.findRequiredViewAsType(source, R.id.sammySettings_textView_remove, "field 'removeView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field cleared first, so a second call sees null
    // and throws instead of clearing the fields again.
    SammySettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A view field added to one list has
    // to be added to the other, or it stays referenced after unbinding.
    target.toolbar = null;
    target.nameView = null;
    target.sleepSwitch = null;
    target.muteSwitch = null;
    target.beepButton = null;
    target.sensitivityControlView = null;
    target.signalView = null;
    target.batteryView = null;
    target.movementsView = null;
    target.errorView = null;
    target.removeView = null;
  }
}
