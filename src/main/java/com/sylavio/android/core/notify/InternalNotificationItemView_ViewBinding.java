/*
 * Looks up the three required child views of an InternalNotificationItemView by id and assigns
 * them to its fields, and unbind clears those fields again. findRequiredViewAsType fails if an id
 * is missing or has the wrong type, naming the field in its message.
 */
package com.sylavio.android.core.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class InternalNotificationItemView_ViewBinding implements Unbinder {
  private InternalNotificationItemView target;

  public InternalNotificationItemView_ViewBinding(InternalNotificationItemView target, View source) {
    this.target = target;

    target.iconView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.internalNotificationItem_imageView_icon, "field 'iconView'", ImageView.class);
    target.titleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.internalNotificationItem_textView_title, "field 'titleView'", TextView.class);
    target.subtitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.internalNotificationItem_textView_subtitle, "field 'subtitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    InternalNotificationItemView target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
    target.subtitleView = null;
  }
}
