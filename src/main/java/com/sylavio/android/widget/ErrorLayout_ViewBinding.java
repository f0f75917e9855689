/*
 * Fills ErrorLayout's normal and error color fields from color resources; it is the binding that
 * ButterKnife.bind runs for ErrorLayout.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class ErrorLayout_ViewBinding implements Unbinder {

    @Deprecated
    public ErrorLayout_ViewBinding(ErrorLayout target, View source) {
        // The View overload only takes the view's context and passes it to the context
        // constructor.
        this(target, source.getContext());
    }

    public ErrorLayout_ViewBinding(ErrorLayout target, Context context) {
        // ContextCompat.getColor resolves the color using the context's theme where the platform
        // supports it.
        target.normalColor = ContextCompat.getColor(context, R.color.blue);
        target.errorColor = ContextCompat.getColor(context, R.color.error);
    }

    /**
     * Only resources were read, so there are no views to release.
     */
    @Override
    public void unbind() {
    }
}
