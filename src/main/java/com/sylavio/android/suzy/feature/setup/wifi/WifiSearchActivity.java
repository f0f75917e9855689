/*
 * A screen that shows a search view and acts as the WifiNetworksView for a presenter built from
 * the MAC address in its start intent. It never lists networks itself; it ends with a result
 * instead. onCreate builds the component, injects the fields and attaches the presenter. The
 * lifecycle callbacks then start and stop the presenter's subscriptions. The static helpers let a
 * caller build the start intent and read the results or error back, using the same extra keys.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.widget.SearchView;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;
import com.sylavio.android.suzy.feature.setup.SetupFlow;

public class WifiSearchActivity extends BaseActivity implements WifiNetworksPresenter.WifiNetworksView {

    public static Intent createIntent(Context context, String macAddress) {
        Intent intent = new Intent(context, WifiSearchActivity.class);
        intent.putExtra("extra_mac_address", macAddress);
        return intent;
    }

    public static WifiScanResponse getSearchResults(Intent data) {
        // getExtras() is null on an intent without extras, and a result made by showError has no
        // search results, so this returns null for that case.
        return (WifiScanResponse) data.getExtras().getSerializable("extra_search_results");
    }

    public static String getError(Intent data) {
        return data.getExtras().getString("extra_error");
    }

    WifiNetworksPresenter presenter;
    SetupFlow setupFlow;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchView = new SearchView(this);
        searchView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.orange));
        searchView.setIconResource(R.drawable.setup_search_orange_pressed);
        setContentView(searchView);

        WifiSearchActivityComponent searchComponent = DaggerWifiSearchComponent.builder()
                .appComponent(getAppComponent())
                .module(new WifiSearchModule(getIntent().getStringExtra("extra_mac_address")))
                .build();
        searchComponent.inject(this);

        // attach uses the presenter field set by inject just above, so these two steps must stay
        // in this order.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribeResumed();
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations turns off the exit transition, so the screen closes without an
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public rx.Observable<Void> closeClicks() {
        return searchView.cancelClicks();
    }

    @Override
    public void showError(String errorMessage) {
        Intent data = new Intent();
        data.putExtra("extra_error", errorMessage);
        // Result code 1 equals RESULT_FIRST_USER, which the caller can tell apart from the
        // RESULT_OK set in showNetworks.
        setResult(1, data);
        finish();
    }

    @Override
    public void showNetworks(WifiScanResponse response) {
        Intent data = new Intent();
        data.putExtra("extra_search_results", response);
        setResult(RESULT_OK, data);
        finish();
    }

}
