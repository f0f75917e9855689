/*
 * Connects SleepCycleActivity's toolbar and its four phase view fields to views found by id in a
 * source view, and clears them on unbind. findRequiredViewAsType makes the constructor fail for
 * any missing or wrongly typed view. unbind nulls all five fields.
 */
package com.sylavio.android.suzy.feature.details;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SleepCycleActivity_ViewBinding implements Unbinder {
  private SleepCycleActivity target;

  public SleepCycleActivity_ViewBinding(SleepCycleActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.daytimeView = Utils.findRequiredViewAsType(source, R.id.sleepphaseview_daytime, "field 'daytimeView'", SleepPhaseView.class);
    target.bedtimeView = Utils.findRequiredViewAsType(source, R.id.sleepphaseview_bedtime, "field 'bedtimeView'", SleepPhaseView.class);
    target.sleepingView = Utils.findRequiredViewAsType(source, R.id.sleepphaseview_sleeping, "field 'sleepingView'", SleepPhaseView.class);
    target.morningView = Utils.findRequiredViewAsType(source, R.id.sleepphaseview_morning, "field 'morningView'", SleepPhaseView.class);
  }

  @Override
  public void unbind() {
    SleepCycleActivity target = this.target;
    // A null target means the bindings are already released, so a second unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.daytimeView = null;
    target.bedtimeView = null;
    target.sleepingView = null;
    target.morningView = null;
  }
}
