/*
 * Compound view that inflates view_action_alert into itself and passes label, icon, progress and
 * icon-visibility calls on to the inner AlertView. The separate action TextView takes its own
 * text, click listener and visibility. Both fields are package-visible, so the binding class can
 * fill them and ProgressView can drive them directly.
 */
package com.sylavio.android.core.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class ActionAlertView extends FrameLayout {

    @BindView(R.id.actionAlert_alertView)
    AlertView alertView;

    @BindView(R.id.actionAlert_textView_action)
    TextView actionView;

    public ActionAlertView(Context context) {
        this(context, null);
    }

    public ActionAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout as its children. ButterKnife.bind
        // must come after the inflate because it looks both views up by id, and until bind runs
        // the fields are null.
        LayoutInflater.from(context).inflate(R.layout.view_action_alert, this);
        ButterKnife.bind(this);
    }

    public void setOnActionClickListener(OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setLabel(String text) {
        alertView.setLabel(text);
    }

    public void setLabel(@StringRes int stringId) {
        alertView.setLabel(stringId);
    }

    public void setAction(String text) {
        actionView.setText(text);
    }

    public void setAction(@StringRes int stringId) {
        actionView.setText(stringId);
    }

    public void setIcon(@DrawableRes int resId) {
        alertView.setIcon(resId);
    }

    public void setProgressBarVisible(boolean visible) {
        alertView.setProgressBarVisible(visible);
    }

    public void setIconVisible(boolean visible) {
        alertView.setIconVisible(visible);
    }

    public void showAction() {
        actionView.setVisibility(View.VISIBLE);
    }

    public void hideAction() {
        // GONE, unlike INVISIBLE, also removes the action view's space from the layout.
        actionView.setVisibility(View.GONE);
    }
}
