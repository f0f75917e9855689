/*
 * Assigns the setup activity's toolbar, pager, page indicator, progress view and banner from
 * required ids with type checks. A missing id or a wrong type fails at bind time and names the
 * field. unbind clears all five fields and the target.
 */
package com.sylavio.android.sammy.feature.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;
import com.sylavio.android.core.widget.ActionAlertView;
import com.sylavio.android.core.widget.ProgressView;
import com.sylavio.android.widget.PageIndicatorView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class SammySetupActivity_ViewBinding implements Unbinder {
    private SammySetupActivity target;

    /**
     * Every lookup searches the given source view tree, and the first missing view stops the
     * binding with an exception.
     */
    public SammySetupActivity_ViewBinding(SammySetupActivity target, View source) {
        this.target = target;

        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammySetup_recyclerViewPager, "field 'recyclerViewPager'", RecyclerViewPager.class);
        target.pageIndicatorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammySetup_pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
        target.progressView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammySetup_progressView, "field 'progressView'", ProgressView.class);
        target.lockedView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammySetup_actionAlertView, "field 'lockedView'", ActionAlertView.class);
    }

    @Override
    public void unbind() {
        SammySetupActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerViewPager = null;
        target.pageIndicatorView = null;
        target.progressView = null;
        target.lockedView = null;
    }
}
