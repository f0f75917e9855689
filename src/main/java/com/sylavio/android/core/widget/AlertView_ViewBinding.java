/*
 * Assigns AlertView's four protected view fields by id when ButterKnife.bind runs in the AlertView
 * constructor, and sets them back to null on unbind.
 */
package com.sylavio.android.core.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class AlertView_ViewBinding implements Unbinder {
  private AlertView target;

  public AlertView_ViewBinding(AlertView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated layout or has a different view
    // type, and names the field in the message.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.alert_imageView_icon, "field 'iconView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.alert_progressBar, "field 'progressBar'", ProgressBar.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.alert_textView_label, "field 'labelView'", TextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.alert_textView_body, "field 'bodyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertView target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.progressBar = null;
    target.labelView = null;
    target.bodyView = null;
  }
}
