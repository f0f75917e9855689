/*
 * A setup page that lists scan results and reports which network the user taps. The constructor
 * injects the presenter through the hosting SuzySetupActivity's component. Inflation binds the
 * RecyclerView and installs the adapter. Attach and detach hand the view to the presenter and
 * release it. Results arrive through showNetwork, and taps leave through the adapter's click
 * stream.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.widget.ActionAlertDialog;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.suzy.feature.setup.SuzySetupActivity;

import java.util.Collections;
import java.util.List;

/**
 * Displays the results of a search for nearby Wi-Fi networks.
 */
public class WifiSearchResultsView extends RelativeLayout implements SetupPage, WifiSetupPresenter.WifiSetupView {

    WifiSetupPresenter presenter;
    @BindView(R.id.wifiSearchResults_recyclerview) RecyclerView recyclerView;

    private final WifiNetworkAdapter adapter = new WifiNetworkAdapter();

    public WifiSearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((SuzySetupActivity) context).getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // This runs after ButterKnife.bind because recyclerView stays null until binding has
        // happened.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unsubscribePaused();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.setup_title_choose_network);
    }

    @Override
    public List<Action> getActions() {
        // Returns no actions whatever the selection, unlike the SSID page, which offers DONE once
        // text is entered.
        return Collections.emptyList();
    }

    @Override
    public rx.Observable<WifiScanResponse.WifiScanResult> networkSelections() {
        return adapter.clicks();
    }

    @Override
    public void showNetwork(WifiScanResponse response) {
        // Replaces the whole list with the response's results and redraws every row.
        adapter.setNetworks(response.getResults());
    }

    @Override
    public void navigateNext() {
        new ActionAlertDialog(getContext())
                .setLabel(getContext().getString(R.string.suzy_setup_unencrypted_wifi))
                .show();
    }

    @Override
    public int getHelpUrlResourceId() {
        return -1;
    }

    @Override
    public boolean isComplete() {
        return true;
    }
}
