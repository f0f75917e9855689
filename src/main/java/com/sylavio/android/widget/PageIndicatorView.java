package com.sylavio.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.sylavio.android.R;

/**
 * Shows a series of indicator dots, one per page, and highlights the selected page.
 */

public class PageIndicatorView extends LinearLayout {

    @BindDimen(R.dimen.grid_2x)
    int indicatorSpacing;

    @BindDrawable(R.drawable.page_indicator_active)
    Drawable indicatorActive;

    @BindDrawable(R.drawable.page_indicator_inactive)
    Drawable indicatorInactive;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    /*
        Public API
     */

    /**
     * Specify the number of pages to be displayed. Must be called before setSelectedPosition().
     *
     * @param numPages number of indicators to show
     */
    public void setNumPages(int numPages) {
        // Replaces any earlier dots, so calling again resets the selection to none.
        removeAllViews();

        for (int i = 0; i < numPages; i++) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(indicatorInactive);
            addView(image);

            // Every dot but the last gets right spacing, so 3 pages give 2 gaps and no trailing
            // space.
            if (i < numPages - 1) {
                ((LinearLayout.LayoutParams) image.getLayoutParams()).rightMargin = indicatorSpacing;
            }
        }
    }

    /**
     * Set the position of the currently selected item. setNumPages() must be called first.
     *
     * @param position index of the selected page
     */
    public void setSelectedPosition(int position) {
        // position must be from 0 to numPages - 1, or getChildAt returns null. The identity check
        // works because all dots share the same two Drawable instances.
        if (((ImageView) getChildAt(position)).getDrawable() == indicatorActive) {
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(indicatorInactive);
        }
        ((ImageView) getChildAt(position)).setImageDrawable(indicatorActive);
    }
}
