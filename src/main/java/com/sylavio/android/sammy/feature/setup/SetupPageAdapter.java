/*
 * Supplies an ordered list of setup steps to a RecyclerView, using each step's layout resource as
 * its view type, and can hide every page past a limit. Each step's view is inflated once per view
 * holder. The bluetooth and location pages call presenter.clearNext whenever their enabled state
 * emits, and the two explanation pages call presenter.clearBack when clicked. setPages,
 * replacePage and setMaxVisiblePages change what is shown and trigger a full refresh. The
 * constructor needs the hosting SammySetupActivity as its Context, because it reaches that
 * activity's component to inject the presenter.
 */
package com.sylavio.android.sammy.feature.setup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavio.android.core.feature.setup.bluetooth.CheckBluetoothView;
import com.sylavio.android.core.feature.setup.location.CheckLocationView;

import java.util.ArrayList;
import java.util.List;

public class SetupPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by the inject call in the constructor, so it is null until that call returns.
     */
    SetupState presenter;

    private final List<SetupStep> pages = new ArrayList<>();
    /**
     * -1 means no limit. Otherwise it is the index of the last page shown, so 0 shows one page.
     */
    private int maxVisiblePages = -1;

    /**
     * The cast throws ClassCastException for any Context that is not a SammySetupActivity.
     */
    public SetupPageAdapter(Context context) {
        ((SammySetupActivity) context).getComponent().inject(this);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id that getItemViewType returned, so it maps back to a
        // step. An id that matches no step is rejected.
        SetupStep page = SetupStep.fromLayoutResId(viewType);
        if (page == null)
            throw new IllegalArgumentException("Unknown view type for Sammy setup page: " + viewType);

        final View pageView = LayoutInflater.from(parent.getContext()).inflate(page.layoutResId, parent, false);
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(pageView) {};

        // Steps not listed here get no listener.
        switch (page) {
            case CHECK_BLUETOOTH:
                ((CheckBluetoothView) pageView).enabledChanges().subscribe(enabled -> {
                    presenter.clearNext();
                });
                break;

            case CHECK_LOCATION:
                ((CheckLocationView) pageView).observeLocationEnabled().subscribe(enabled -> {
                    presenter.clearNext();
                });
                break;

            case EXPLAIN_SAMMY_SEARCH:
            case NO_SAMMY_SEARCH_RESULTS:
                pageView.setOnClickListener(v -> {
                    presenter.clearBack();
                });
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // the SetupPage view needs no further binding
    }

    @Override
    public int getItemCount() {
        // With 5 pages and maxVisiblePages 2, this gives min(5, 3) = 3 pages; with -1 it gives all
        // 5.
        return maxVisiblePages == -1 ? pages.size() : Math.min(pages.size(), maxVisiblePages+1);
    }

    /**
     * Counts every page, ignoring the visibility limit.
     */
    public int getPageCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return pages.get(position).layoutResId;
    }

    @Override
    public long getItemId(int position) {
        // The id is derived from the step's name, so the same step keeps the same id wherever it
        // sits in the list.
        return pages.get(position).name().hashCode();
    }

    public void setPages(List<SetupStep> pages) {
        // Copies the caller's list into the internal one, so later changes to the caller's list do
        // not show up here.
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    public void setMaxVisiblePages(int maxVisiblePages) {
        // Skips the refresh when the limit is unchanged.
        if (this.maxVisiblePages != maxVisiblePages) {
            this.maxVisiblePages = maxVisiblePages;
            notifyDataSetChanged();
        }
    }

    public void showAllPages() {
        setMaxVisiblePages(-1);
    }


    /**
     * @return the index of page in pages, or -1
     */
    public int indexOfPage(SetupStep page) {
        return pages.indexOf(page);
    }


    /**
     * Replaces one page with another.
     */
    public void replacePage(SetupStep page, SetupStep newPage) {
        int index = indexOfPage(page);
        // Nothing happens if the page being replaced is not in the list.
        if (index == -1) return;

        // This equality only holds when newPage already sits at this index, so a newPage found
        // elsewhere in the list is still inserted here.
        if (indexOfPage(newPage) == index) return; // Never replace a page with itself

        pages.remove(index);
        pages.add(index, newPage);
        notifyDataSetChanged();
    }


}
