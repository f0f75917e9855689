/*
 * Binds TimePickerView's single TimePicker by ID, throwing if the view is missing or is not a
 * TimePicker. unbind clears the field, and a second unbind throws IllegalStateException.
 */
package com.sylavio.android.suzy.widget;

import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class TimePickerView_ViewBinding implements Unbinder {
  private TimePickerView target;

  public TimePickerView_ViewBinding(TimePickerView target, View source) {
    this.target = target;

    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  public void unbind() {
    TimePickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
  }
}
