/*
 * Lists found devices below a leading spacer row whose height equals the status bar, so results
 * can scroll under it. Adapter position 0 is the spacer, and every later position maps to the
 * results entry one below it. When there are no results there is no spacer either and the list is
 * empty. Result rows are sized from the RecyclerView's height, and taps on them are pushed into a
 * subject exposed through resultClicks.
 */
package com.sylavio.android.sammy.feature.setup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

import java.util.ArrayList;
import java.util.List;

class SammySearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled in pixels by ButterKnife.bind in the constructor, from the recycler view's resources.
     */
    @BindDimen(R.dimen.status_bar_height)
    int statusBarHeight;

    /**
     * Owned by the adapter; setResults copies into it, so the caller's list is not kept.
     */
    private final List<DeviceConnectionRequest> results = new ArrayList<>();
    /**
     * Hot subject: a subscriber sees only the clicks that happen after it subscribes.
     */
    private final rx.subjects.PublishSubject<DeviceConnectionRequest> clickSubject = rx.subjects.PublishSubject.create();
    private final RecyclerView recyclerView;

    public SammySearchResultsAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ButterKnife.bind(this, recyclerView);
    }

    /**
     * Refreshes the whole list at once, so no per-item change animations are computed.
     */
    public void setResults(List<DeviceConnectionRequest> results) {
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View spacerView = new View(parent.getContext());
            spacerView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            viewHolder = new RecyclerView.ViewHolder(spacerView) {}; // anonymous
        } else {
            View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sammy_search_result, parent, false);
            RecyclerView.ViewHolder resultHolder = new SammySearchResultViewHolder(result);
            // One listener is set per created holder. The position is read at click time, so it
            // follows rebinding and recycling.
            result.setOnClickListener(v -> {
                int position = resultHolder.getAdapterPosition();
                // The holder reports NO_POSITION while it is being removed or the data is
                // changing, and such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    clickSubject.onNext(results.get(toResultPosition(position)));
                }
            });
            viewHolder = resultHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final DeviceConnectionRequest result = results.get(0); // the spacer takes the colour of the first result
            final int color = SammyCharacteristicHandler.parseColour(result.getData()).lightColour;
            // background color
            holder.itemView.setBackgroundColor(color);
        }
        else {
            // when we only have one result, we give it the full screen
            final double factor = getResultCount() == 1 ? 1d : 0.5d;
            // it's a search result
            int width = (int) Math.round(factor * (recyclerView.getHeight() - statusBarHeight));
            // The value named width is used as the row height. Example: a 2000 px recycler with an
            // 80 px status bar and two results gives round(0.5 * 1920) = 960 px per row; a single
            // result gets all 1920 px.
            ViewGroup.LayoutParams layoutParameters = holder.itemView.getLayoutParams();
            // Skips setLayoutParams, which requests a new layout, when the height is already
            // right.
            if (width != layoutParameters.height) {
                layoutParameters.height = width;
                holder.itemView.setLayoutParams(layoutParameters);
            }
            ((SammySearchResultViewHolder) holder).bind(results.get(toResultPosition(position)));
        }
    }

    @Override
    public int getItemCount() {
        // extra spacer before the results need to be scrolled under the status bar
        // but only if we have at least one result...
        return results.isEmpty() ? 0 : results.size() + 1;
    }

    /**
     * Counts devices only, without the spacer row.
     */
    public int getResultCount() {
        return results.size();
    }

    public rx.Observable<DeviceConnectionRequest> resultClicks() {
        return clickSubject.asObservable();
    }

    /**
     * Example: adapter position 3 maps to results index 2. It must not be called for the spacer at
     * position 0.
     */
    private int toResultPosition(int position) {
        return position - 1; // offset because of item 0 being the spacer
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; // spacer
        } else {
            return 1; // search result
        }
    }
}
