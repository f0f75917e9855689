/*
 * Resolves SettingSeekBar's title, icon and seek bar by ID from the source view, throwing an
 * exception that names the field if one is missing or mistyped. unbind nulls the three fields.
 */
package com.sylavio.android.suzy.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SettingSeekBar_ViewBinding implements Unbinder {
  private SettingSeekBar target;

  public SettingSeekBar_ViewBinding(SettingSeekBar target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'titleView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'iconView'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    SettingSeekBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind throws IllegalStateException
    // instead of running twice.
    this.target = null;

    target.titleView = null;
    target.iconView = null;
    target.seekBar = null;
  }
}
