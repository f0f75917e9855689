package com.sylavio.android.suzy.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.sylavio.android.R;

public class BleepsDialog_ViewBinding implements Unbinder {
  private BleepsDialog target;

  public BleepsDialog_ViewBinding(BleepsDialog target, View source) {
    this.target = target;

    // Each field is taken by id from the view inflated in the dialog. The quoted name identifies
    // the field for the lookup.
    target.titleView = a_2.a(source, R.id.textview_title, "field 'titleView'", TextView.class);
    target.messageView = a_2.a(source, R.id.textview_message, "field 'messageView'", TextView.class);
    target.contentViewGroup = a_2.a(source, R.id.viewgroup_content, "field 'contentViewGroup'", ViewGroup.class);
    target.positiveView = a_2.a(source, R.id.textview_positive, "field 'positiveView'", TextView.class);
    target.negativeView = a_2.a(source, R.id.textview_negative, "field 'negativeView'", TextView.class);
  }
}
