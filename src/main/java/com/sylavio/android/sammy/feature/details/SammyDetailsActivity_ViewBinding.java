/*
 * Fills the details activity's bound fields from a view tree and clears them again. The
 * constructor looks up the four views by id, failing if one is missing or of the wrong type, and
 * reads the grey colour into fabColor. unbind drops the view references and throws if called a
 * second time.
 */
package com.sylavio.android.sammy.feature.details;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;
import com.sylavio.android.core.widget.ActionAlertView;

public class SammyDetailsActivity_ViewBinding implements Unbinder {
    private SammyDetailsActivity activity;

    public SammyDetailsActivity_ViewBinding(SammyDetailsActivity target, View source) {
        this.activity = target;
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.sammyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_sammyDetailsView, "field 'sammyView'", SammyDetailsView.class);
        target.armButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_floatingActionButton, "field 'armButton'", FloatingActionButton.class);
        target.errorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_actionAlertView_error, "field 'errorView'", ActionAlertView.class);
        // The colour is an int copied once, so unbind leaves it in place.
        target.fabColor = android.support.v4.content.ContextCompat.getColor(source.getContext(), R.color.grey);
    }

    @Override
    public void unbind() {
        SammyDetailsActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.toolbar = null;
        target.sammyView = null;
        target.armButton = null;
        target.errorView = null;
    }
}
