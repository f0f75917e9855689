/*
 * Reads the status_bar_height dimension in whole pixels into HomeAdapter.statusBarHeight; the View
 * constructor uses that view's context.
 */
package com.sylavio.android.core.feature.home;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class HomeAdapter_ViewBinding implements Unbinder {
    @Deprecated
    public HomeAdapter_ViewBinding(HomeAdapter target, View source) {
        this(target, source.getContext());
    }

    public HomeAdapter_ViewBinding(HomeAdapter target, Context context) {
        target.statusBarHeight =
                context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
    }

    @Override
    public void unbind() {}
}
