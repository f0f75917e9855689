/*
 * Fills the device view's four image fields by id from its inflated layout and clears them on
 * unbind. Each lookup fails if the id is absent or the view is not an ImageView. After unbind the
 * binding holds no target, so a second unbind throws IllegalStateException.
 */
package com.sylavio.android.sammy.feature.details;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class SammyDetailsView_ViewBinding implements Unbinder {
    private SammyDetailsView view;

    public SammyDetailsView_ViewBinding(SammyDetailsView target, View source) {
        this.view = target;
        target.iconView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_imageView_icon, "field 'iconView'", ImageView.class);
        target.disarmedView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_imageView_disarmed, "field 'disarmedView'", ImageView.class);
        target.bubbleLeftView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_imageView_bubbleLeft, "field 'bubbleLeftView'", ImageView.class);
        target.bubbleRightView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sammyDetails_imageView_bubbleRight, "field 'bubbleRightView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read and then nulled first, so the already-cleared check catches any later
        // call.
        SammyDetailsView target = this.view;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.view = null;

        target.iconView = null;
        target.disarmedView = null;
        target.bubbleLeftView = null;
        target.bubbleRightView = null;
    }
}
