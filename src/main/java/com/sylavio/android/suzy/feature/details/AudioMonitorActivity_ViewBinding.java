/*
 * Connects AudioMonitorActivity's toolbar, ring view and soothe button fields to views found by id
 * in a source view, and clears them again. The constructor fails through findRequiredViewAsType
 * for any missing or wrongly typed view. unbind nulls the same three fields. Because it first
 * clears its own target, a second call throws IllegalStateException.
 */
package com.sylavio.android.suzy.feature.details;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class AudioMonitorActivity_ViewBinding implements Unbinder {
  private AudioMonitorActivity target;

  public AudioMonitorActivity_ViewBinding(AudioMonitorActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.audioMonitorView = Utils.findRequiredViewAsType(source, R.id.audiomonitorview, "field 'audioMonitorView'", AudioMonitorView.class);
    target.sootheButton = Utils.findRequiredViewAsType(source, R.id.button_soothe, "field 'sootheButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AudioMonitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.audioMonitorView = null;
    target.sootheButton = null;
  }
}
