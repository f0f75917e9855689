/*
 * Binds BleepsDialog's five view fields by ID from a source view and clears them again on unbind.
 */
package com.sylavio.android.suzy.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class BleepsDialog_ViewBinding implements Unbinder {
  private BleepsDialog target;

  public BleepsDialog_ViewBinding(BleepsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the ID is absent or the view
    // has the wrong type. A layout missing any of these five views therefore fails during
    // construction.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'messageView'", TextView.class);
    target.contentViewGroup = Utils.findRequiredViewAsType(source, R.id.viewgroup_content, "field 'contentViewGroup'", ViewGroup.class);
    target.positiveView = Utils.findRequiredViewAsType(source, R.id.textview_positive, "field 'positiveView'", TextView.class);
    target.negativeView = Utils.findRequiredViewAsType(source, R.id.textview_negative, "field 'negativeView'", TextView.class);
  }

  @Override
  public void unbind() {
    BleepsDialog target = this.target;
    // Because the first unbind clears target, a second unbind throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.messageView = null;
    target.contentViewGroup = null;
    target.positiveView = null;
    target.negativeView = null;
  }
}
