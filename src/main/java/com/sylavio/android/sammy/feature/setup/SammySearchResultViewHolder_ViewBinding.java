/*
 * Looks up the row's required ImageView by id and assigns it to the holder, failing with the field
 * name if the layout lacks it. unbind clears the field and throws if the bindings were already
 * cleared.
 */
package com.sylavio.android.sammy.feature.setup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class SammySearchResultViewHolder_ViewBinding implements Unbinder {
    private SammySearchResultViewHolder target;

    public SammySearchResultViewHolder_ViewBinding(SammySearchResultViewHolder target, View source) {
        this.target = target;

        target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView_sammySearchResult, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SammySearchResultViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
