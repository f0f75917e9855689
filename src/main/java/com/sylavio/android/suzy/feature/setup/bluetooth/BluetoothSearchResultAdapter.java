/*
 * RecyclerView adapter for the Bluetooth search results: setItems replaces the adapter's own list
 * of devices, each row shows one device, and row taps are published on a subject that deviceClicks
 * exposes. Row height depends on how many results there are and uses the height of the
 * RecyclerView passed in.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BluetoothSearchResultAdapter extends RecyclerView.Adapter<BluetoothSearchResultViewHolder> {

  /**
   * The adapter keeps its own copy, so later changes to the caller's list do not reach the rows
   * until setItems is called again.
   */
  private final List<DeviceConnectionRequest> items = new ArrayList<>();
  private final PublishSubject<DeviceConnectionRequest> clicks = PublishSubject.create();
  private final RecyclerView recyclerView;

  public BluetoothSearchResultAdapter(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public void setItems(List<DeviceConnectionRequest> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override public BluetoothSearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
    BluetoothSearchResultViewHolder holder = new BluetoothSearchResultViewHolder(view);
    view.setOnClickListener(v -> {
      // The position is read when the tap happens, not when the row was bound, so the tap maps to
      // the row's current item; NO_POSITION, for example while a data change is still pending,
      // drops the click.
      int position = holder.getAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
        clicks.onNext(items.get(position));
      }
    });
    return holder;
  }

  @Override public void onBindViewHolder(BluetoothSearchResultViewHolder holder, int position) {
    int desiredHeight;

    // A single result fills the list and two results share its height.
    if (getItemCount() == 1) {
      desiredHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    } else if (getItemCount() == 2) {
      // Example: a list 600 px tall gives each of the two rows 300 px.
      desiredHeight = recyclerView.getHeight() / 2;
    } else {
      desiredHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
    // Layout params are reassigned only when the height really changes, since setLayoutParams asks
    // for a new layout pass.
    if (desiredHeight != params.height) {
      params.height = desiredHeight;
      holder.itemView.setLayoutParams(params);
    }

    holder.bind(items.get(position));
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public Observable<DeviceConnectionRequest> deviceClicks() {
    return clicks.asObservable();
  }
}
