/*
 * Looks up the hours and minutes NumberPickers by ID for DurationPickerView and nulls them on
 * unbind. A missing or mistyped view throws during lookup.
 */
package com.sylavio.android.suzy.widget;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class DurationPickerView_ViewBinding implements Unbinder {
  private DurationPickerView target;

  public DurationPickerView_ViewBinding(DurationPickerView target, View source) {
    this.target = target;

    target.hoursPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_hours, "field 'hoursPicker'", NumberPicker.class);
    target.minutesPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_minutes, "field 'minutesPicker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    DurationPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail the check above with
    // IllegalStateException.
    this.target = null;

    target.hoursPicker = null;
    target.minutesPicker = null;
  }
}
