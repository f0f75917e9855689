/*
 * Hours-and-minutes picker built from two NumberPickers inflated into this frame. Callers set each
 * picker's range and value, then read the chosen hours and minutes back separately.
 */
package com.sylavio.android.suzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.ui.KeyboardUtils;

public class DurationPickerView extends FrameLayout {

	@BindView(R.id.numberpicker_hours)
	NumberPicker hoursPicker;
	@BindView(R.id.numberpicker_minutes)
	NumberPicker minutesPicker;

	public DurationPickerView(Context context) {
		// The shorter constructors chain to the three-argument one with null attributes and a zero
		// default style. Inflation and binding therefore happen exactly once, whichever
		// constructor is used.
		this(context, null);
	}

	public DurationPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DurationPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_duration_picker, this, true);
		ButterKnife.bind(this);
		KeyboardUtils.setKeyboardEnabled(hoursPicker, false);
		KeyboardUtils.setKeyboardEnabled(minutesPicker, false);
	}

	/**
	 * setHours and setMinutes are applied against the picker's current minimum and maximum, so set
	 * the ranges first.
	 */
	public void setHoursRange(int min, int max) {
		hoursPicker.setMinValue(min);
		hoursPicker.setMaxValue(max);
	}

	public void setMinutesRange(int min, int max) {
		minutesPicker.setMinValue(min);
		minutesPicker.setMaxValue(max);
	}

	public void setHours(int hours) {
		hoursPicker.setValue(hours);
	}

	public void setMinutes(int minutes) {
		minutesPicker.setValue(minutes);
	}

	public int getHours() {
		return hoursPicker.getValue();
	}

	public int getMinutes() {
		return minutesPicker.getValue();
	}



}
