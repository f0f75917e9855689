/*
 * Fills ActionAlertView's two view fields from the inflated hierarchy when ButterKnife.bind runs,
 * and clears them again on unbind.
 */
package com.sylavio.android.core.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class ActionAlertView_ViewBinding implements Unbinder {
  private ActionAlertView target;

  public ActionAlertView_ViewBinding(ActionAlertView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails at bind time.
    target.alertView = Utils.findRequiredViewAsType(source, R.id.actionAlert_alertView, "field 'alertView'", AlertView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.actionAlert_textView_action, "field 'actionView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionAlertView target = this.target;
    // Because target is cleared first, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertView = null;
    target.actionView = null;
  }
}
