/*
 * Fills PageIndicatorView's dot spacing and its active and inactive indicator drawables from
 * resources when ButterKnife binds that view.
 */
package com.sylavio.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class PageIndicatorView_ViewBinding implements Unbinder {

    @Deprecated
    public PageIndicatorView_ViewBinding(PageIndicatorView target, View source) {
        // The View overload only passes the view's context to the context constructor.
        this(target, source.getContext());
    }

    public PageIndicatorView_ViewBinding(PageIndicatorView target, Context context) {
        Resources resources = context.getResources();

        // getDimensionPixelSize turns the dimension into a whole number of pixels, used as the
        // right margin between dots.
        target.indicatorSpacing = resources.getDimensionPixelSize(R.dimen.grid_2x);
        // PageIndicatorView compares a dot's drawable with indicatorActive by reference, so the
        // dots must keep these exact instances.
        target.indicatorActive = ContextCompat.getDrawable(context, R.drawable.page_indicator_active);
        target.indicatorInactive = ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive);
    }

    /**
     * Only resources were read, so there are no views to release.
     */
    @Override
    public void unbind() {
    }
}
