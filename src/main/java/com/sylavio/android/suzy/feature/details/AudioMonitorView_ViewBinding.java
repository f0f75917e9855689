/*
 * Binds AudioMonitorView's icon view by id and loads its calm and alert colors and drawables from
 * the source view's context. The constructor fails for a missing or wrongly typed icon view.
 * unbind clears only the icon view and leaves the resource fields set. Because unbind nulls its
 * target first, a second call throws IllegalStateException.
 */
package com.sylavio.android.suzy.feature.details;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class AudioMonitorView_ViewBinding implements Unbinder {
  private AudioMonitorView target;

  public AudioMonitorView_ViewBinding(AudioMonitorView target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'iconView'", ImageView.class);
    Context context = source.getContext();
    target.calmColor = ContextCompat.getColor(context, R.color.orange);
    target.alertColor = ContextCompat.getColor(context, R.color.redDark);
    target.calmDrawable = ContextCompat.getDrawable(context, R.drawable.ic_audio_monitor_calm);
    target.alertDrawable = ContextCompat.getDrawable(context, R.drawable.ic_audio_monitor_alert);
  }

  @Override
  public void unbind() {
    AudioMonitorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
  }
}
