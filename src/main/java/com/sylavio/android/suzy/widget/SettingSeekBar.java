/*
 * Labelled setting row with an icon, a title and a SeekBar. The title and icon come from styled
 * XML attributes, and progress and enabled state are forwarded to the inner SeekBar.
 */
package com.sylavio.android.suzy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.AppStyles;
import com.sylavio.android.R;

public class SettingSeekBar extends FrameLayout {

	@BindView(R.id.textview_title)
	TextView titleView;
	@BindView(R.id.imageview_icon)
	ImageView iconView;
	@BindView(R.id.seekbar)
	SeekBar seekBar;

	public SettingSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_setting_seekbar, this);
		ButterKnife.bind(this);

    TypedArray a = context.getTheme().
        obtainStyledAttributes(attrs, AppStyles.Styleables.SettingSeekBar, 0, 0);
		try {
			// Indices 1 and 0 are positions in AppStyles.Styleables.SettingSeekBar, so they must
			// match that array's order. An attribute left unset yields a null string or drawable.
			titleView.setText(a.getString(1));
			iconView.setImageDrawable(a.getDrawable(0));
		} finally {
			a.recycle();
		}
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	@Override
	public void setEnabled(boolean enabled) {
		seekBar.setEnabled(enabled);
	}

	public int getProgress() {
		return seekBar.getProgress();
	}


}
