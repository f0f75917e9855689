/*
 * A LinearLayout that switches its color between a normal color and an error color through
 * KeyboardUtils.applyColor; ButterKnife binds both colors from resources in the constructor. The
 * error flag makes repeated showError or clearError calls no-ops, and the normal color is applied
 * only when leaving the error state.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.ui.KeyboardUtils;

public class ErrorLayout extends LinearLayout {

    private boolean error;

    /**
     * The color fields are package-private so that the generated binding class can assign them.
     */
    @BindColor(R.color.blue)
    int normalColor;

    @BindColor(R.color.error)
    int errorColor;

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    /*
        Public API
     */

    public void showError() {
        if (!error) {
            error = true;
            KeyboardUtils.applyColor(this, errorColor);
        }
    }

    public void clearError() {
        if (error) {
            error = false;
            KeyboardUtils.applyColor(this, normalColor);
        }
    }

}
