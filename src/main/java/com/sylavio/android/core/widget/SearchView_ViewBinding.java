/*
 * Looks up SearchView's pulse, alert and cancel views by id when ButterKnife.bind runs after
 * view_search is inflated, and sets them back to null on unbind.
 */
package com.sylavio.android.core.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has another type, so these ids
    // must stay in the inflated layout.
    target.pulseView = Utils.findRequiredViewAsType(source, R.id.pulseview, "field 'pulseView'", PulseView.class);
    target.alertView = Utils.findRequiredViewAsType(source, R.id.alertview, "field 'alertView'", AlertView.class);
    target.cancelView = Utils.findRequiredViewAsType(source, R.id.textview_cancel, "field 'cancelView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    // A second unbind throws here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pulseView = null;
    target.alertView = null;
    target.cancelView = null;
  }
}
