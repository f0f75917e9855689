/*
 * Wraps an ActionAlertView in a non-cancelable full-screen dialog with the error icon preset; the
 * chaining setters return the dialog so calls can be made before show().
 */
package com.sylavio.android.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sylavio.android.R;

public class ActionAlertDialog extends Dialog {

    private final ActionAlertView actionAlertView;

    public ActionAlertDialog(Context context) {
        super(context, R.style.AppTheme_Transparent_FullScreen);

        setCancelable(false);

        actionAlertView = new ActionAlertView(context);
        actionAlertView.setIcon(R.drawable.ic_error);
        actionAlertView.setOnActionClickListener(v -> {
            ActionAlertDialog.this.dismiss();
        });

        setContentView(actionAlertView);
    }

    public ActionAlertDialog setLabel(String label) {
        actionAlertView.setLabel(label);
        return this;
    }

    /**
     * The action view holds one click listener, so this replaces the default dismiss, and the
     * dialog then stays open unless the new listener dismisses it.
     */
    public ActionAlertDialog setOnActionClickListener(View.OnClickListener listener) {
        actionAlertView.setOnActionClickListener(listener);
        return this;
    }
}
