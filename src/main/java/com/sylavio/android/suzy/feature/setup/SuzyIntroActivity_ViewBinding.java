/*
 * Binding for SuzyIntroActivity. The constructor looks up the toolbar, the welcome text and the
 * buy and setup views in the source, throwing if a required view is missing or has the wrong type.
 * unbind sets the four fields to null, and a second unbind throws because the first one clears
 * target.
 */
package com.sylavio.android.suzy.feature.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SuzyIntroActivity_ViewBinding implements Unbinder {

  private SuzyIntroActivity target;

  public SuzyIntroActivity_ViewBinding(SuzyIntroActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.welcomeView = Utils.findRequiredViewAsType(source, R.id.suzyIntro_textView_welcome, "field 'welcomeView'", TextView.class);
    // The buy and setup views are bound as plain View, because only their clicks are used.
    target.buyView = Utils.findRequiredView(source, R.id.suzyIntro_textView_buy, "field 'buyView'");
    target.setupView = Utils.findRequiredView(source, R.id.suzyIntro_textView_setup, "field 'setupView'");
  }

  @Override public void unbind() {
    SuzyIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.welcomeView = null;
    target.buyView = null;
    target.setupView = null;
  }
}
