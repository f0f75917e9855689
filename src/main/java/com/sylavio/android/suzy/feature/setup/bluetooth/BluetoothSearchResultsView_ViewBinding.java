/*
 * Binds and clears the three child view fields of a BluetoothSearchResultsView: the constructor
 * finds the list, the search-again button and the mask view by id in the source view, and unbind
 * sets those fields back to null.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.widget.RecyclerMaskView;

public class BluetoothSearchResultsView_ViewBinding implements Unbinder {
  private BluetoothSearchResultsView target;

  public BluetoothSearchResultsView_ViewBinding(BluetoothSearchResultsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and it names
    // the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.searchAgainView = Utils.findRequiredViewAsType(source, R.id.button_search_again, "field 'searchAgainView'", FloatingActionButton.class);
    target.recyclerMaskView = Utils.findRequiredViewAsType(source, R.id.fullScreenMask, "field 'recyclerMaskView'", RecyclerMaskView.class);
  }

  @Override
  public void unbind() {
    BluetoothSearchResultsView target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchAgainView = null;
    target.recyclerMaskView = null;
  }
}
