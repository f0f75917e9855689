/*
 * Shows one phase of the sleep cycle as a title, description, subtitle and an icon that switches
 * between active and inactive drawables. The constructor inflates its own layout into itself,
 * binds the child views, and reads the title, description and both icons from the SleepPhase
 * styled attributes. The view starts active, and the screen later calls setActive and setSubtitle.
 */
package com.sylavio.android.suzy.feature.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.AppStyles;
import com.sylavio.android.R;

public class SleepPhaseView extends FrameLayout {

    @BindView(R.id.textview_title) TextView titleView;
    @BindView(R.id.textview_description) TextView descriptionView;
    @BindView(R.id.textview_subtitle) TextView subtitleView;
    @BindView(R.id.imageview_icon) ImageView iconView;

    private Drawable activeIcon, inactiveIcon;

    public SleepPhaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sleep_phase, this);
        ButterKnife.bind(this);

        final TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, AppStyles.Styleables.SleepPhase, 0, 0);

        try {
            // Indices are positions in the SleepPhase styleable array: 3 is read as the title, 1
            // as the description, 0 as the active icon and 2 as the inactive icon.
            titleView.setText(a.getString(3));
            descriptionView.setText(a.getString(1));
            activeIcon = a.getDrawable(0);
            inactiveIcon = a.getDrawable(2);
        } finally {
            // Recycling in finally returns the array even if a lookup throws.
            a.recycle();
        }

        setActive(true);
    }

    public void setSubtitle(String text) {
        subtitleView.setText(text);
    }

    public void setActive(boolean active) {
        iconView.setImageDrawable(active ? activeIcon : inactiveIcon);
    }
}
