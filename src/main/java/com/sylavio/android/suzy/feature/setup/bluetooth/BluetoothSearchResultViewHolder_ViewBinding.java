/*
 * Binds and clears the two view fields of a BluetoothSearchResultViewHolder: the constructor looks
 * them up by id in the row view, and unbind sets them back to null.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class BluetoothSearchResultViewHolder_ViewBinding implements Unbinder {
  private BluetoothSearchResultViewHolder target;

  public BluetoothSearchResultViewHolder_ViewBinding(BluetoothSearchResultViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and it
    // names the quoted field in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview_suzy, "field 'imageView'", ImageView.class);
    target.serialView = Utils.findRequiredViewAsType(source, R.id.textview_serial, "field 'serialView'", TextView.class);
  }

  @Override
  public void unbind() {
    BluetoothSearchResultViewHolder target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.serialView = null;
  }
}
