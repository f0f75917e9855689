/*
 * Fills the seven view fields of SuzyDetailsActivity from the source view by id, throwing if a
 * view is missing or of another type, and sets fadeAnimationTime from the platform short animation
 * duration. unbind nulls the view fields once and throws on a second call; fadeAnimationTime is a
 * primitive and is left as it is.
 */
package com.sylavio.android.suzy.feature.details;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SuzyDetailsActivity_ViewBinding implements Unbinder {
    private SuzyDetailsActivity target;

    public SuzyDetailsActivity_ViewBinding(SuzyDetailsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootViewGroup = Utils.findRequiredViewAsType(source, R.id.suzyDetails_viewGroup_root, "field 'rootViewGroup'", ViewGroup.class);
        target.suzyView = Utils.findRequiredViewAsType(source, R.id.suzyDetails_suzyView, "field 'suzyView'", SuzyView.class);
        target.audioMonitorButton = Utils.findRequiredViewAsType(source, R.id.suzyDetails_floatingActionButton_monitor, "field 'audioMonitorButton'", FloatingActionButton.class);
        target.sootheButton = Utils.findRequiredViewAsType(source, R.id.suzyDetails_floatingActionButton_soothe, "field 'sootheButton'", FloatingActionButton.class);
        target.wifiButton = Utils.findRequiredViewAsType(source, R.id.suzyDetails_floatingActionButton_wifi, "field 'wifiButton'", FloatingActionButton.class);
        target.detailsView = Utils.findRequiredViewAsType(source, R.id.suzyDetails_textView_details, "field 'detailsView'", TextView.class);

        // Read from the resources of the source view's context rather than from the layout, so it
        // needs no view id.
        target.fadeAnimationTime = source.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public void unbind() {
        SuzyDetailsActivity target = this.target;
        // The target is cleared before the fields, so this guard fails on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rootViewGroup = null;
        target.suzyView = null;
        target.audioMonitorButton = null;
        target.sootheButton = null;
        target.wifiButton = null;
        target.detailsView = null;
    }
}
