package com.sylavio.android.suzy.feature.details;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.sylavio.android.R;

public class SleepCycleActivity_ViewBinding implements Unbinder {
  private SleepCycleActivity target;

  public SleepCycleActivity_ViewBinding(SleepCycleActivity target, View source) {
    this.target = target;

    // Ids must match activity_sleep_cycle. There is one SleepPhaseView per phase field.
    target.toolbar = a_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.daytimeView = a_2.a(source, R.id.sleepphaseview_daytime, "field 'daytimeView'", SleepPhaseView.class);
    target.bedtimeView = a_2.a(source, R.id.sleepphaseview_bedtime, "field 'bedtimeView'", SleepPhaseView.class);
    target.sleepingView = a_2.a(source, R.id.sleepphaseview_sleeping, "field 'sleepingView'", SleepPhaseView.class);
    target.morningView = a_2.a(source, R.id.sleepphaseview_morning, "field 'morningView'", SleepPhaseView.class);
  }
}
