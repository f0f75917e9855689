/*
 * Looks up the icon, title, subtitle and description views of a SleepPhaseView inside the given
 * source view by id and stores them in its fields, throwing if any view is missing or has another
 * type. unbind clears the same four fields, and it works only once: the target reference is
 * dropped first, so a second call finds it null and throws.
 */
package com.sylavio.android.suzy.feature.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class SleepPhaseView_ViewBinding implements Unbinder {
    private SleepPhaseView target;

    public SleepPhaseView_ViewBinding(SleepPhaseView target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field 'iconView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.textview_subtitle, "field 'subtitleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.textview_description, "field 'descriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        SleepPhaseView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.titleView = null;
        target.subtitleView = null;
        target.descriptionView = null;
    }
}
