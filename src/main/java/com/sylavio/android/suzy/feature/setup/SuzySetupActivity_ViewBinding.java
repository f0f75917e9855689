/*
 * ButterKnife binding for SuzySetupActivity: the constructor looks up the four views by id under
 * the given root and assigns them to the activity's fields, and unbind clears them again. Each
 * lookup is required and typed, so a missing id or a view of the wrong class fails at binding time
 * rather than later.
 */
package com.sylavio.android.suzy.feature.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.core.widget.ProgressView;
import com.sylavio.android.widget.PageIndicatorView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class SuzySetupActivity_ViewBinding implements Unbinder {
  private SuzySetupActivity target;

  public SuzySetupActivity_ViewBinding(SuzySetupActivity target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewPager = Utils.findRequiredViewAsType(view, R.id.suzySetup_recyclerViewPager, "field 'recyclerViewPager'", RecyclerViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(view, R.id.suzySetup_pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.progressView = Utils.findRequiredViewAsType(view, R.id.suzySetup_progressView, "field 'progressView'", ProgressView.class);
  }

  @Override public void unbind() {
    SuzySetupActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerViewPager = null;
    target.pageIndicatorView = null;
    target.progressView = null;
  }
}
