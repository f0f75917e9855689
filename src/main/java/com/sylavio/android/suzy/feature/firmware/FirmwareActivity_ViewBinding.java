/*
 * Connects FirmwareActivity's ten view fields to views found in a source view, and clears them
 * again on unbind. The constructor looks each field up by resource id with findRequiredViewAsType,
 * which fails at binding time if a view is missing or has another type. The quoted field name is
 * used in that failure message. unbind may be called only once.
 */
package com.sylavio.android.suzy.feature.firmware;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class FirmwareActivity_ViewBinding implements Unbinder {
  private FirmwareActivity target;

  public FirmwareActivity_ViewBinding(FirmwareActivity target, View source) {
    this.target = target;

    target.infoViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_viewGroup_info, "field 'infoViewGroup'", ViewGroup.class);
    target.infoView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_textView_info, "field 'infoView'", TextView.class);
    target.startButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_button_start, "field 'startButton'", Button.class);
    target.progressViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_viewGroup_progress, "field 'progressViewGroup'", ViewGroup.class);
    target.progressInfoView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_textView_progressInfo, "field 'progressInfoView'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_progressBar, "field 'progressBar'", ProgressBar.class);
    target.singleButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_button_progressSingleButton, "field 'singleButton'", Button.class);
    target.doubleButtonViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_viewGroup_doubleButtons, "field 'doubleButtonViewGroup'", ViewGroup.class);
    target.negativeDoubleButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_button_doubleButtonNegative, "field 'negativeDoubleButton'", Button.class);
    target.positiveDoubleButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzyFirmware_button_doubleButtonPositive, "field 'positiveDoubleButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before the fields are, so a second unbind sees null and
    // throws IllegalStateException instead of touching the activity again.
    FirmwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field goes back to null, dropping the activity's references to its views; a show
    // call made afterwards would hit a NullPointerException.
    target.infoViewGroup = null;
    target.infoView = null;
    target.startButton = null;
    target.progressViewGroup = null;
    target.progressInfoView = null;
    target.progressBar = null;
    target.singleButton = null;
    target.doubleButtonViewGroup = null;
    target.negativeDoubleButton = null;
    target.positiveDoubleButton = null;
  }
}
