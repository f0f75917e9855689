/*
 * Compound view showing an icon, a progress bar, a label and a body text. It is inflated from
 * view_alert and set up from XML attributes when constructed. Its setters then replace the icon,
 * label or body, and switch the icon and progress bar between visible and invisible. The icon view
 * is exposed so a parent can measure where it sits.
 */
package com.sylavio.android.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.AppStyles;
import com.sylavio.android.R;
import com.sylavio.android.ui.SpanUtils;

public class AlertView extends FrameLayout {

    @BindView(R.id.alert_imageView_icon)
    protected ImageView iconView;

    @BindView(R.id.alert_progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.alert_textView_label)
    protected TextView labelView;

    @BindView(R.id.alert_textView_body)
    protected TextView bodyView;

    /**
     * Set only from the layout attributes in the constructor; nothing shown here changes it later.
     */
    protected String title;

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_alert, this);
        ButterKnife.bind(this);

        // With defStyleAttr and defStyleRes both 0, values come only from the XML attrs and the
        // theme. Attributes are then read by their index in AppStyles.Styleables.Alert, so the
        // indices must follow that array's order.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AppStyles.Styleables.Alert, 0, 0);
        try {
            title = ta.getString(4);
            iconView.setImageDrawable(ta.getDrawable(1));
            labelView.setText(ta.getString(2));
            String body = ta.getString(0);
            // A missing body attribute leaves the body view untouched.
            if (body != null)
                setBodyHtml(body);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the setters throws.
            ta.recycle();
        }

        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setLabel(@StringRes int resId) {
        labelView.setText(resId);
    }

    public void setLabel(String s) {
        labelView.setText(s);
    }

    public String getTitle() {
        return title;
    }

    public void setBodyHtml(@StringRes int resId) {
        setBodyHtml(getResources().getString(resId));
    }

    public void setBodyHtml(String s) {
        // The text is passed with Typeface.BOLD and the typeface_medium string resource through
        // SpanUtils.applyTypefaceToStyle, and its result becomes the body.
        bodyView.setText(SpanUtils.applyTypefaceToStyle(getContext(), s, Typeface.BOLD, R.string.typeface_medium));
    }

    public void setProgressBarVisible(boolean visible) {
        // INVISIBLE keeps the progress bar's space, so toggling it does not move the other views.
        progressBar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
