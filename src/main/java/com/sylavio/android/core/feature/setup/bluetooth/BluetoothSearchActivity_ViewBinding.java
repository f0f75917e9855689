/*
 * Looks up the search view in the inflated layout, stores it on the activity, and clears it again
 * on unbind.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.core.widget.SearchView;

public class BluetoothSearchActivity_ViewBinding implements Unbinder {
  private BluetoothSearchActivity target;

  public BluetoothSearchActivity_ViewBinding(BluetoothSearchActivity target, View source) {
    this.target = target;

    // Fails if no view with this id exists or if it is not a SearchView, and the quoted text names
    // the field in that error.
    target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchView.class);
  }

  @Override
  public void unbind() {
    BluetoothSearchActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchview = null;
  }
}
