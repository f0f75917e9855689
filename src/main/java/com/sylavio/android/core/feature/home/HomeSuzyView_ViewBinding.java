/*
 * Binds HomeSuzyView's child views and resource values from an inflated layout, in the Butter
 * Knife style. The constructor fills every field at once, and unbind clears only the view
 * references.
 */
package com.sylavio.android.core.feature.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.suzy.feature.details.SuzyView;

public class HomeSuzyView_ViewBinding implements Unbinder {
  private HomeSuzyView target;

  /**
   * findRequiredViewAsType fails with an exception naming the field when the id is missing or the
   * view has another type, so a layout change surfaces here.
   */
  public HomeSuzyView_ViewBinding(HomeSuzyView target, View source) {
    this.target = target;

    target.suzyView = Utils.findRequiredViewAsType(source, R.id.homeSuzy_suzyView, "field 'suzyView'", SuzyView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.homeSuzy_textView_name, "field 'nameView'", TextView.class);
    target.disconnectedView = Utils.findRequiredViewAsType(source, R.id.homeSuzy_imageView_disconnected, "field 'disconnectedView'", ImageView.class);
    // The colors and pixel sizes are read once from the source view's context, so they follow the
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.awakeColor = ContextCompat.getColor(context, R.color.orange);
    target.asleepColor = ContextCompat.getColor(context, R.color.orange_black);
    target.namePaddingTop = res.getDimensionPixelSize(R.dimen.grid_8x);
    target.bodyPaddingBottom = res.getDimensionPixelSize(R.dimen.device_suzy_body_padding_bottom);
    target.disconnectedPaddingRight = res.getDimensionPixelSize(R.dimen.grid_2x);
  }

  /**
   * A second call throws IllegalStateException because target is already null. The int fields keep
   * their values; only the view fields are set to null.
   */
  @Override
  public void unbind() {
    HomeSuzyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suzyView = null;
    target.nameView = null;
    target.disconnectedView = null;
  }
}
