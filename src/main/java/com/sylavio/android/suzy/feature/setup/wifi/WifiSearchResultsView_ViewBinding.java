/*
 * Links the view's recyclerView field to the RecyclerView found by id in the source view; unbind
 * clears that field again.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class WifiSearchResultsView_ViewBinding implements Unbinder {
    private WifiSearchResultsView target;

    public WifiSearchResultsView_ViewBinding(WifiSearchResultsView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, and
        // names the field in the message.
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wifiSearchResults_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        WifiSearchResultsView target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
