/*
 * Looks up SettingSwitch's title TextView and Switch by id and assigns them to its fields; unbind
 * clears those fields again.
 */
package com.sylavio.android.widget;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SettingSwitch_ViewBinding implements Unbinder {

    private SettingSwitch target;

    public SettingSwitch_ViewBinding(SettingSwitch target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field description, when the id is missing or
        // the view has the wrong type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'titleView'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switchview, "field 'switchView'", Switch.class);
    }

    @Override
    public void unbind() {
        SettingSwitch target = this.target;
        // target is set to null at the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.switchView = null;
    }
}
