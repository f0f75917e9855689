/*
 * Looks up the header and footer AlphaGradientViews by id under the source view and assigns them
 * to RecyclerMaskView's fields; unbind clears those fields again.
 */
package com.sylavio.android.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class RecyclerMaskView_ViewBinding implements Unbinder {

    private RecyclerMaskView target;

    public RecyclerMaskView_ViewBinding(RecyclerMaskView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field description, when the id is missing or
        // the view has a different type.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.fullScreenMask_alphaGradientView_header, "field 'headerView'", AlphaGradientView.class);
        target.footerView = Utils.findRequiredViewAsType(source, R.id.fullScreenMask_alphaGradientView_footer, "field 'footerView'", AlphaGradientView.class);
    }

    @Override
    public void unbind() {
        RecyclerMaskView target = this.target;
        // target is set to null at the first unbind, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.footerView = null;
    }
}
