/*
 * Binds and clears the page view and manual setup button fields of an ExplainWifiSearchView: it
 * looks both up by id in the source view and sets them to null in unbind.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPageView;

public class ExplainWifiSearchView_ViewBinding implements Unbinder {
  private ExplainWifiSearchView target;

  public ExplainWifiSearchView_ViewBinding(ExplainWifiSearchView target, View source) {
    this.target = target;

    // These ids belong to the explain page; a missing view, or a view of another class, throws
    // with the quoted field name in the message.
    target.setupPageView = Utils.findRequiredViewAsType(source, R.id.explainWifi_setupPageView, "field 'setupPageView'", SetupPageView.class);
    target.manualSetupButton = Utils.findRequiredViewAsType(source, R.id.explainWifi_button_setupManually, "field 'manualSetupButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ExplainWifiSearchView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setupPageView = null;
    target.manualSetupButton = null;
  }
}
