/*
 * Row holder for one found device. bind parses a colour out of the request's data and uses its
 * light variant both as the row background and as the tint for the home_sammy drawable, so the
 * icon and the row share one colour.
 */
package com.sylavio.android.sammy.feature.setup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.ui.DrawableUtils;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

public class SammySearchResultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageView_sammySearchResult)
    ImageView imageView;

    public SammySearchResultViewHolder(View itemView) {
        super(itemView);
        // Views are looked up once per holder; bind then only updates content, so a recycled
        // holder reuses the lookup.
        ButterKnife.bind(this, itemView);
    }

    public void bind(DeviceConnectionRequest request) {
        int color = SammyCharacteristicHandler.parseColour(request.getData()).lightColour;
        itemView.setBackgroundColor(color);
        imageView.setImageDrawable(DrawableUtils.loadTinted(itemView.getContext().getResources(),
            R.drawable.home_sammy,
            color));
    }
}
