/*
 * Connects HomeSammyView's icon, disarmed-marker and name fields to views in the given root, and
 * nulls them on unbind.
 */
package com.sylavio.android.core.feature.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class HomeSammyView_ViewBinding implements Unbinder {
  private HomeSammyView target;

  public HomeSammyView_ViewBinding(HomeSammyView target, View source) {
    this.target = target;

    // Throws if any of the three ids is missing under source or has a different view type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.homeSammy_imageView_icon, "field 'iconView'", ImageView.class);
    target.disarmedView = Utils.findRequiredViewAsType(source, R.id.homeSammy_imageView_disarmed, "field 'disarmedView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.homeSammy_textView_name, "field 'nameView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSammyView target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.disarmedView = null;
    target.nameView = null;
  }
}
