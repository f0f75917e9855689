/*
 * Finds the SSID text field and the focus view by id in the source view and assigns them to the
 * target's fields. unbind nulls both fields and forgets the target, so it may run only once.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class WifiSsidView_ViewBinding implements Unbinder {
    private WifiSsidView target;

    public WifiSsidView_ViewBinding(WifiSsidView target, View source) {
        this.target = target;

        target.ssidView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.suzySetup_editText_ssid, "field 'ssidView'", EditText.class);
        // Only a presence check is made here, with no type check, since focusView is declared as a
        // plain View.
        target.focusView = butterknife.internal.Utils.findRequiredView(source, R.id.wifiSsid_view_focus, "field 'focusView'");
    }

    @Override public void unbind() {
        WifiSsidView target = this.target;
        // A repeated unbind fails here because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ssidView = null;
        target.focusView = null;
    }
}
