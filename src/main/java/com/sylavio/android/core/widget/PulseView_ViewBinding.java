/*
 * Reads PulseView's two radius dimensions as whole pixel sizes from resources. ButterKnife.bind on
 * a view reaches the View constructor, which only forwards the view's context.
 */
package com.sylavio.android.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

/**
 * Only ints are written into the target and no reference to it is kept, which is why unbind has
 * nothing to undo.
 */
public class PulseView_ViewBinding implements Unbinder {
  @Deprecated
  public PulseView_ViewBinding(PulseView target, View source) {
    this(target, source.getContext());
  }

  public PulseView_ViewBinding(PulseView target, Context context) {
    Resources res = context.getResources();
    target.startRadius = res.getDimensionPixelSize(R.dimen.scanner_start_radius);
    target.endRadius = res.getDimensionPixelSize(R.dimen.scanner_end_radius);
  }

  /**
   * Only resources were read, so there are no views to release.
   */
  @Override
  public void unbind() {
  }
}
