/*
 * Binds and clears the password field and focus view of a WifiPasswordView.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class WifiPasswordView_ViewBinding implements Unbinder {
  private WifiPasswordView target;

  public WifiPasswordView_ViewBinding(WifiPasswordView target, View source) {
    this.target = target;

    target.passwordView = Utils.findRequiredViewAsType(source, R.id.wifiPassword_editText_password, "field 'passwordView'", EditText.class);
    // The focus view is looked up as a plain View with no type check, while the password field
    // must be an EditText.
    target.focusView = Utils.findRequiredView(source, R.id.wifiPassword_view_focus, "field 'focusView'");
  }

  @Override
  public void unbind() {
    WifiPasswordView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordView = null;
    target.focusView = null;
  }
}
