/*
 * Supplies the setup pages to a RecyclerView: the SetupStep list given to setPages decides which
 * pages exist, and each step's layoutId serves as its view type, so onCreateViewHolder can map the
 * type back to the step and inflate its layout. selectedIndex limits how many pages are shown, and
 * replaceStep swaps one step in place. The SetupFlow field is injected from the
 * SuzySetupActivity's component, and views created here report changes and back clicks into it.
 */
package com.sylavio.android.suzy.feature.setup;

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

  private final List<SetupStep> pages = new ArrayList<>();
  private int selectedIndex = -1;

  SetupFlow setupFlow;

  public SetupPageAdapter(Context context) {
    // The context must be a SuzySetupActivity or the cast throws ClassCastException; injection
    // sets setupFlow before any view holder is created.
    SetupComponent setupComponent = ((SuzySetupActivity) context).getComponent();
    setupComponent.inject(this);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    SetupStep step = SetupStep.fromLayoutId(viewType);
    if (step == null) {
      throw new IllegalArgumentException("Unknown view type for Suzy setup page: " + viewType);
    }

    View rootView =
        LayoutInflater.from(parent.getContext()).inflate(step.layoutId, parent, false);
    RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(rootView) {};

    switch (step) {
      case CHECK_BLUETOOTH:
        ((CheckBluetoothView) rootView).enabledChanges()
            .subscribe(ignored -> setupFlow.updateActions());
        break;
      case CHECK_LOCATION:
        ((CheckLocationView) rootView).observeLocationEnabled()
            .subscribe(ignored -> setupFlow.updateActions());
        break;
      case EXPLAIN_BLUETOOTH_SEARCH:
      case NO_BLUETOOTH_SEARCH_RESULTS:
        rootView.setOnClickListener(v -> {
          setupFlow.goBack();
        });
    }

    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // empty
  }

  /**
   * With five pages and selectedIndex 2, min(5, 2 + 1) shows 3 pages; with selectedIndex 7, min(5,
   * 8) shows all 5.
   */
  @Override public int getItemCount() {
    if (selectedIndex == -1) {
      return pages.size();
    }

    // Once a page is selected, pages after it are hidden.
    return Math.min(pages.size(), selectedIndex + 1);
  }

  @Override public long getItemId(int position) {
    return pages.get(position).name().hashCode();
  }

  public int getPageCount() {
    return pages.size();
  }

  @Override public int getItemViewType(int position) {
    return pages.get(position).layoutId;
  }

  public void setPages(List<SetupStep> pages) {
    this.pages.clear();
    this.pages.addAll(pages);
    notifyDataSetChanged();
  }

  public void setSelectedIndex(int index) {
    if (selectedIndex != index) {
      selectedIndex = index;
      notifyDataSetChanged();
    }
  }

  public void clearSelection() {
    setSelectedIndex(-1);
  }

  public int indexOf(SetupStep step) {
    return pages.indexOf(step);
  }

  /**
   * Example: pages [A, B, C] with replaceStep(B, D) become [A, D, C]; if B is absent, or D is
   * already at B's position, nothing changes and no notify is sent.
   */
  public void replaceStep(SetupStep previous, SetupStep next) {
    int index = indexOf(previous);
    if (index == -1 || indexOf(next) == index) {
      return;
    }
    pages.remove(index);
    pages.add(index, next);
    notifyDataSetChanged();
  }

  public SetupStep getPage(int index) {
    return pages.get(index);
  }
}
