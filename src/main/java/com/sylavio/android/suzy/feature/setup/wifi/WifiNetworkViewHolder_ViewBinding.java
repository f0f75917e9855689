/*
 * Binds and clears the name, lock icon and signal icon fields of a WifiNetworkViewHolder: it looks
 * them up by id in the row view and sets them to null in unbind.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class WifiNetworkViewHolder_ViewBinding implements Unbinder {
  private WifiNetworkViewHolder target;

  public WifiNetworkViewHolder_ViewBinding(WifiNetworkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and it names the
    // field in the message.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'nameView'", TextView.class);
    target.encryptedView = Utils.findRequiredViewAsType(source, R.id.imageview_wifi_encrypted, "field 'encryptedView'", ImageView.class);
    target.signalView = Utils.findRequiredViewAsType(source, R.id.imageview_wifi_signal, "field 'signalView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifiNetworkViewHolder target = this.target;
    // Calling unbind again throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.encryptedView = null;
    target.signalView = null;
  }
}
