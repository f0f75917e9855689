package com.sylavio.android.suzy.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.sylavio.android.R;

public class SettingTextView_ViewBinding implements Unbinder {
  private SettingTextView target;

  public SettingTextView_ViewBinding(SettingTextView target, View source) {
    this.target = target;

    // This root group receives any click listener set on SettingTextView.
    target.rootViewGroup = a_2.a(source, R.id.viewgroup_root, "field 'rootViewGroup'", ViewGroup.class);
    target.titleView = a_2.a(source, R.id.textview_title, "field 'titleView'", TextView.class);
    target.valueView = a_2.a(source, R.id.textview_value, "field 'valueView'", TextView.class);
  }
}
