/*
 * Fills the home list with a header row at position 0, followed by one row for each entry in
 * items, shifted down by one position. A row's view type is the layout resource it inflates, and
 * the header uses 0. A layout listener draws the first data row into a 1x1 bitmap and shows it
 * stretched across the header, so the header takes on that row's colour. Taps on data rows are
 * published through itemClicks(). Data rows get half or 48 percent of the list height, depending
 * on how many there are.
 */
package com.sylavio.android.core.feature.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.stubs.NoOpHolder;
import com.sylavio.android.core.stubs.NoOpMarker;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.suzy.cloudsync.Suzy;

import rx.Observable;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items = new ArrayList<>();
    private final RecyclerView recyclerView;
    private PublishSubject<Object> itemClickRelay = PublishSubject.create();

    @BindDimen(R.dimen.status_bar_height)
    int statusBarHeight;
    /**
     * Set when the header holder is created in onCreateViewHolder. The layout listener writes into
     * it, so the header must have been created before a layout in which position 0 is visible.
     */
    private ImageView statusBarImage;
    private Bitmap snapshotBitmap;
    private Canvas snapshotCanvas;

    public HomeAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop,
                                                oldRight, oldBottom) -> {
            if (snapshotBitmap == null) {
                // Created on the first layout and kept afterwards. Drawing a view into a 1x1
                // canvas keeps only its top-left pixel, which FIT_XY then stretches across the
                // header.
                snapshotBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                snapshotCanvas = new Canvas(snapshotBitmap);
            }

            // Only when the header is the first visible row; child 1 is then the first data row.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()
                == 0) {
                recyclerView.getChildAt(1).draw(snapshotCanvas);
                statusBarImage.setImageBitmap(snapshotBitmap);
            }
        });
        // Fills statusBarHeight from resources before any holder is created or bound.
        ButterKnife.bind(this, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            statusBarImage = new ImageView(parent.getContext());
            statusBarImage.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            statusBarImage.setScaleType(ImageView.ScaleType.FIT_XY);

            holder = new RecyclerView.ViewHolder(statusBarImage) {
            };
        } else {
            final View itemView =
                LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            final RecyclerView.ViewHolder clickableHolder = new RecyclerView.ViewHolder(itemView) {
            };
            itemView.setOnClickListener(v -> {
                final int adapterPosition = clickableHolder.getAdapterPosition();
                // A tap may come after the row has been removed but before layout, when the
                // position is NO_POSITION; such taps are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickRelay.onNext(items.get(toDataPosition(adapterPosition)));
                }
            });
            holder = clickableHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            return;
        }

        // Ghost placeholder rows fall through the switch without being bound, but they still get
        // the height below.
        int smallItemCount = 3;

        switch (viewType) {
            case R.layout.item_home_sammy:
                ((HomeSammyView) holder.itemView).bind((Device) items.get(toDataPosition(position)));
                break;
            case R.layout.item_home_suzy:
                ((HomeSuzyView) holder.itemView).bind(((Suzy) items.get(toDataPosition(position))));
                break;
        }

        // Make items larger if there are fewer than 3 items.
        int height = (int) Math.ceil((recyclerView.getHeight() - statusBarHeight) / 2f);
        // getItemCount() - 1 is the number of data rows, not counting the header.
        if (getItemCount() - 1 >= smallItemCount) {
            height = (int) Math.round((recyclerView.getHeight() - statusBarHeight) * .48d);
        }

        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Layout params are set only when the height changes, so rebinding an unchanged row
        // requests no new layout.
        if (height != layoutParams.height) {
            layoutParams.height = height;

            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the header.
        return items.isEmpty() ? 0 : items.size() + 1; // Take status bar into account
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        final Object item = items.get(toDataPosition(position));
        // Placeholder types map to ghost layouts. Any other unmatched class throws, so setItems
        // must receive only these four kinds.
        if (item instanceof NoOpMarker) {
            return R.layout.item_home_sammy_ghost;
        } else if (item instanceof Device) {
            return R.layout.item_home_sammy;
        } else if (item instanceof NoOpHolder) {
            return R.layout.item_home_suzy_ghost;
        } else if (item instanceof Suzy) {
            return R.layout.item_home_suzy;
        } else {
            throw new IllegalArgumentException("No view type for: " + item);
        }
    }

    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        // Copies the list, so later changes to the caller's list don't affect the adapter.
        notifyDataSetChanged();
    }

    public Observable<Object> itemClicks() {
        return itemClickRelay.asObservable();
    }

    /**
     * Turns an adapter position into an index in items by skipping the header; for example,
     * position 1 becomes index 0.
     */
    private int toDataPosition(int adapterPosition) {
        return adapterPosition - 1;
    }


}
