package com.sylavio.android.suzy.feature.details;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.sylavio.android.R;

public class AudioMonitorActivity_ViewBinding implements Unbinder {
  private AudioMonitorActivity target;

  public AudioMonitorActivity_ViewBinding(AudioMonitorActivity target, View source) {
    this.target = target;

    target.toolbar = a_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.audioMonitorView = a_2.a(source, R.id.audiomonitorview, "field 'audioMonitorView'", AudioMonitorView.class);
    target.sootheButton = a_2.a(source, R.id.button_soothe, "field 'sootheButton'", FloatingActionButton.class);
  }
}
