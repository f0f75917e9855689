/*
 * ActionAlertView for layouts that switches between progress, success and error states. Each show
 * method sets the spinner, icon, label and action visibility together, so whichever was called
 * last decides the whole state.
 */
package com.sylavio.android.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sylavio.android.R;

public class ProgressView extends ActionAlertView {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress(String infoText) {
        setProgressBarVisible(true);
        setIconVisible(false);
        alertView.setLabel(infoText);
        // The progress state takes the action view out of the layout but keeps whatever click
        // listener was last set.
        actionView.setVisibility(GONE);
    }

    public void showSuccess(String label, OnClickListener listener) {
        setProgressBarVisible(false);
        setIconVisible(true);
        alertView.setIcon(R.drawable.ic_success);
        alertView.setLabel(label);
        actionView.setVisibility(VISIBLE);
        setOnActionClickListener(listener);
    }

    public void showError(String label, OnClickListener listener) {
        setProgressBarVisible(false);
        setIconVisible(true);
        alertView.setIcon(R.drawable.ic_error);
        alertView.setLabel(label);
        actionView.setVisibility(VISIBLE);
        setOnActionClickListener(listener);
    }
}
