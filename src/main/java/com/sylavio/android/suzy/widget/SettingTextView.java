/*
 * Setting row that shows a title from a styled XML attribute and a value set at runtime. Click
 * listeners are attached to the inner root group instead of this frame.
 */
package com.sylavio.android.suzy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.AppStyles;
import com.sylavio.android.R;

public class SettingTextView extends FrameLayout {

	@BindView(R.id.viewgroup_root)
	ViewGroup rootViewGroup;
	@BindView(R.id.textview_title)
	TextView titleView;
	@BindView(R.id.textview_value)
	TextView valueView;

	public SettingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_setting_textview, this);
		ButterKnife.bind(this);
    TypedArray a = context.getTheme().
        obtainStyledAttributes(attrs, AppStyles.Styleables.SettingTextView, 0, 0);
		try {
			// Index 0 is the title's position in AppStyles.Styleables.SettingTextView. The finally
			// block recycles the TypedArray even if setText throws.
			titleView.setText(a.getString(0));
		} finally {
			a.recycle();
		}
	}

	public void setValue(String value) {
		valueView.setText(value);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Routing the listener to the inflated root lets a tap anywhere on that row trigger it.
		rootViewGroup.setOnClickListener(listener);
	}

}
