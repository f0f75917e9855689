/*
 * Wraps a TimePicker inflated from a layout inside wrap-content, centred frame params. Hour and
 * minute are read and written with the accessor that matches the running API level.
 */
package com.sylavio.android.suzy.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.ui.KeyboardUtils;

public class TimePickerView extends FrameLayout {
	@BindView(R.id.timepicker)
	TimePicker timePicker;

	public TimePickerView(Context context) {
		this(context, null);
	}

	public TimePickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_time_picker, this, true);
		ButterKnife.bind(this);
		KeyboardUtils.setKeyboardEnabled(timePicker, false);
		// CENTER gravity in FrameLayout.LayoutParams only takes effect when the parent is a
		// FrameLayout.
		setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	public int getMinute() {
		// API 23 added getMinute, getHour, setHour and setMinute. Older devices use the getCurrent
		// and setCurrent forms, whose Integer results are unboxed here.
		if (Build.VERSION.SDK_INT >= 23) {
			return timePicker.getMinute();
		} else {
			return timePicker.getCurrentMinute();
		}
	}

	public int getHour() {
		if (Build.VERSION.SDK_INT >= 23) {
			return timePicker.getHour();
		} else {
			return timePicker.getCurrentHour();
		}
	}

	/**
	 * The hour uses 0 to 23 form in both branches, so setTime(14, 5) selects 2:05 PM.
	 */
	public void setTime(int hour, int minute) {
		if (Build.VERSION.SDK_INT >= 23) {
			timePicker.setHour(hour);
			timePicker.setMinute(minute);
		} else {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}
	}
}
