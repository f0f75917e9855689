/*
 * Binding for CheckPowerView: after the AlertView_ViewBinding superclass binds its own fields, it
 * reads grid_10x from the source view's resources as whole pixels into plugMarginBottom.
 */
package com.sylavio.android.suzy.feature.setup;

import android.view.View;

import com.sylavio.android.R;
import com.sylavio.android.core.widget.AlertView_ViewBinding;

public class CheckPowerView_ViewBinding extends AlertView_ViewBinding {

  public CheckPowerView_ViewBinding(CheckPowerView target, View source) {
    super(target, source);

    target.plugMarginBottom = source.getContext().getResources()
        .getDimensionPixelSize(R.dimen.grid_10x);
  }
}
