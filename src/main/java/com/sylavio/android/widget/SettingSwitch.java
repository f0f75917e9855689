/*
 * A FrameLayout that inflates a title and a Switch into itself and sets the title from the first
 * styled attribute. It passes checked state, enabled state and click-driven checked changes
 * through to the Switch.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sylavio.android.AppStyles;
import com.sylavio.android.R;

import rx.Observable;

public class SettingSwitch extends FrameLayout {

    @BindView(R.id.textview_title) TextView titleView;
    @BindView(R.id.switchview) Switch switchView;

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_setting_switch, this);
        ButterKnife.bind(this);

        // Index 0 is the first entry of AppStyles.Styleables.SettingSwitch. recycle sits in
        // finally, so the array is returned even if setText throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, AppStyles.Styleables.SettingSwitch, 0, 0);
        try {
            titleView.setText(array.getString(0));
        } finally {
            array.recycle();
        }
    }

    public void setChecked(boolean on) {
        switchView.setChecked(on);
    }

    @Override
    public void setEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public Observable<Boolean> checkedChanges() {
        // This emits after each click, once the switch has toggled, so it carries the new state;
        // setChecked from code emits nothing. RxView.clicks sets the switch's click listener, so
        // only the latest subscription receives clicks.
        return RxView.clicks(switchView).map(view -> switchView.isChecked());
    }
}
