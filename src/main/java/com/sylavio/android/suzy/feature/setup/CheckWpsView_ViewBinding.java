/*
 * Binding for CheckWpsView. The constructor looks up button_setup_manually in the source view and
 * stores it in manualSetupButton, throwing if it is missing or is not a FloatingActionButton.
 * unbind clears the field.
 */
package com.sylavio.android.suzy.feature.setup;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class CheckWpsView_ViewBinding implements Unbinder {

  private CheckWpsView target;

  public CheckWpsView_ViewBinding(CheckWpsView target, View source) {
    this.target = target;

    target.manualSetupButton = Utils.findRequiredViewAsType(
        source, R.id.button_setup_manually, "field 'manualSetupButton'", FloatingActionButton.class);
  }

  @Override public void unbind() {
    CheckWpsView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manualSetupButton = null;
  }
}
