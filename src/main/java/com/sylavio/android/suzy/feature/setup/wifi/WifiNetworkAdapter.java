/*
 * Shows Wi-Fi scan results in a RecyclerView and turns row taps into a stream. setNetworks copies
 * the given list into the adapter's own list and redraws every row. Creation and binding both read
 * that list by position. A tap looks up the row's current position in the list and pushes that
 * result to a PublishSubject, which clicks() exposes.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavio.android.R;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class WifiNetworkAdapter extends RecyclerView.Adapter {

    private final PublishSubject<WifiScanResponse.WifiScanResult> clickSubject = PublishSubject.create();
    private final List<WifiScanResponse.WifiScanResult> networks = new ArrayList<>();

    public WifiNetworkViewHolder createHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_network, parent, false);
        WifiNetworkViewHolder holder = new WifiNetworkViewHolder(item);
        item.setOnClickListener((v) -> {
            // The position is read at tap time, not captured at creation, because one holder is
            // reused for many rows. NO_POSITION, reported while the holder has no bound row, is
            // skipped so no wrong or missing entry is sent.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                clickSubject.onNext(networks.get(position));
            }
        });
        return holder;
    }

    public void bindHolder(WifiNetworkViewHolder holder, int position) {
        holder.bind(networks.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WifiNetworkViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    public void setNetworks(List<WifiScanResponse.WifiScanResult> networks) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter; passing null makes addAll throw.
        this.networks.clear();
        this.networks.addAll(networks);
        notifyDataSetChanged();
    }

    public rx.Observable<WifiScanResponse.WifiScanResult> clicks() {
        // asObservable hides the subject so subscribers cannot push results into it. Being a
        // PublishSubject, it delivers only taps made after the subscription.
        return clickSubject.asObservable();
    }
}
