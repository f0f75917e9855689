/*
 * Fills the adapter's status bar height from resources as a pixel size. The View-based constructor
 * only takes that view's context, and unbind has nothing to clear because just a dimension is
 * held.
 */
package com.sylavio.android.sammy.feature.setup;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class SammySearchResultsAdapter_ViewBinding implements Unbinder {

    @Deprecated
    public SammySearchResultsAdapter_ViewBinding(SammySearchResultsAdapter target, View source) {
        this(target, source.getContext());
    }

    public SammySearchResultsAdapter_ViewBinding(SammySearchResultsAdapter target, Context context) {
        target.statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
    }

    @Override
    public void unbind() {
    }
}
