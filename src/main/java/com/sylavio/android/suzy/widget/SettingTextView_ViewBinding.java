/*
 * Resolves SettingTextView's root group, title and value views by ID from the source view,
 * throwing an exception that names the field if one is missing or mistyped. unbind nulls all
 * three.
 */
package com.sylavio.android.suzy.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SettingTextView_ViewBinding implements Unbinder {
  private SettingTextView target;

  public SettingTextView_ViewBinding(SettingTextView target, View source) {
    this.target = target;

    target.rootViewGroup = Utils.findRequiredViewAsType(source, R.id.viewgroup_root, "field 'rootViewGroup'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'titleView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.textview_value, "field 'valueView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind throws IllegalStateException at the check
    // above.
    this.target = null;

    target.rootViewGroup = null;
    target.titleView = null;
    target.valueView = null;
  }
}
