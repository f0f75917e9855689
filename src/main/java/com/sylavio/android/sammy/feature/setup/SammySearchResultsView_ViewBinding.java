/*
 * Assigns the results page's recycler view, search-again button and mask view from required ids
 * with type checks, so a layout missing any of them fails at bind time and names the field. unbind
 * nulls all three fields.
 */
package com.sylavio.android.sammy.feature.setup;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;
import com.sylavio.android.widget.RecyclerMaskView;

public class SammySearchResultsView_ViewBinding implements Unbinder {
    private SammySearchResultsView target;

    public SammySearchResultsView_ViewBinding(SammySearchResultsView target, View source) {
        this.target = target;

        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.searchAgainView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_search_again, "field 'searchAgainView'", FloatingActionButton.class);
        target.recyclerMaskView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fullScreenMask, "field 'recyclerMaskView'", RecyclerMaskView.class);
    }

    @Override
    public void unbind() {
        SammySearchResultsView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchAgainView = null;
        target.recyclerMaskView = null;
    }
}
