/*
 * Full-screen, non-cancelable dialog around an ActionAlertView with two states. showIndeterminate
 * shows only the spinner, with a blank label and no action. showError shows the error icon, a
 * label and the action, wired to the caller's listener. Nothing here dismisses the dialog, so the
 * caller must do it, for example from that listener.
 */
package com.sylavio.android.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.View;

import com.sylavio.android.R;

public class ProgressAlertDialog extends Dialog {

    private final ActionAlertView actionAlertView;

    public ProgressAlertDialog(Context context) {
        super(context, R.style.AppTheme_Transparent_FullScreen);
        setCancelable(false);
        actionAlertView = new ActionAlertView(context);
        setContentView(actionAlertView);
    }

    public void setBackgroundColor(@ColorInt int color) {
        actionAlertView.setBackgroundColor(color);
    }

    public void showIndeterminate() {
        actionAlertView.setProgressBarVisible(true);
        actionAlertView.setIconVisible(false);
        actionAlertView.setLabel("");
        // hideAction uses GONE, which is why showError has to call showAction to bring the action
        // back.
        actionAlertView.hideAction();
    }

    public void showError(String label, View.OnClickListener listener) {
        actionAlertView.setProgressBarVisible(false);
        actionAlertView.setIconVisible(true);
        actionAlertView.setIcon(R.drawable.ic_error);
        actionAlertView.setLabel(label);
        actionAlertView.showAction();
        actionAlertView.setOnActionClickListener(listener);
    }
}
