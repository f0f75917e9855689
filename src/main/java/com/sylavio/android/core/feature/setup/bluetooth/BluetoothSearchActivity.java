/*
 * Runs a Bluetooth device search screen and hands its outcome back to the starting activity
 * through the result Intent. A caller builds the launch Intent with createIntent. On return it
 * reads the device list with getSearchResults for RESULT_OK, or the Throwable with getError for
 * RESULT_FIRST_USER. onCreate binds the search view, builds a fresh component to inject the
 * presenter, and then attaches it. From then on the presenter drives the activity through the view
 * callbacks, and each of those ends the activity.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;
import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.feature.setup.SetupException;
import com.sylavio.android.core.feature.setup.SetupStateException;
import com.sylavio.android.core.widget.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Searches for Bluetooth devices and returns the results, or the error, as the activity result
 */

public class BluetoothSearchActivity extends BaseActivity implements BluetoothSearchPresenter.BluetoothSearchView {
    /**
     * Key of the device list in a RESULT_OK Intent, read back by getSearchResults.
     */
    public static final String EXTRA_SEARCH_RESULT = "extra_search_result";
    public static final String EXTRA_ERROR = "extra_error";

    /**
     * Optional: when it is absent the presenter gets a null UUID and scans without a UUID filter.
     */
    private static final String EXTRA_UUID = "extra_uuid";

    @BindView(R.id.searchview) SearchView searchview;

    BluetoothSearchPresenter presenter;

    public static Intent createIntent(Context context, UUID uuid) {
        Intent intent = new Intent(context, BluetoothSearchActivity.class);
        intent.putExtra(EXTRA_UUID, uuid);
        return intent;
    }

    /**
     * Expects the Intent that showResults sets with RESULT_OK, and that Intent must carry extras.
     */
    public static List<DeviceConnectionRequest> getSearchResults(Intent resultData) {
        return resultData.getExtras().getParcelableArrayList(BluetoothSearchActivity.EXTRA_SEARCH_RESULT);
    }

    /**
     * Expects the Intent that showError sets with RESULT_FIRST_USER.
     */
    public static Throwable getError(Intent resultData) {
        return (Throwable) resultData.getExtras().getSerializable(EXTRA_ERROR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_search);
        // Binding has to come first because searchview is used on the next line.
        ButterKnife.bind(this);

        searchview.setIconResource(R.drawable.setup_search_blue_pressed);

        // A new component is built on every onCreate, which gives a new presenter, so a recreated
        // activity starts a new scan and a new timer.
        DaggerBluetoothComponent.builder()
        .appComponent(getAppComponent())
        .bluetoothModule(new BluetoothSearchModule(
                         (UUID) getIntent().getSerializableExtra(EXTRA_UUID)))
        .build().inject(BluetoothSearchActivity.this);

        // Attaching is only possible after injection has set presenter.
        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the presenter unsubscribes ahead of the base class
        // teardown.
        presenter.unsubscribePaused();
        super.onDestroy();
    }

    @Override
    public void showResults(List<DeviceConnectionRequest> deviceScanResults) {
        Intent intent = new Intent();
        // The cast works only for an ArrayList, and the presenter passes one that it builds from
        // its map.
        intent.putParcelableArrayListExtra(EXTRA_SEARCH_RESULT,
                (ArrayList<? extends Parcelable>) deviceScanResults);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public rx.Observable<Void> searchClicks() {
        return searchview.cancelClicks();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation, including when the presenter calls finish directly.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showBluetoothUnavailable() {
        // An unavailable Bluetooth adapter reaches the caller as a SetupException through the
        // error path.
        showError(new SetupException());
    }

    @Override
    public void showLocationRequired() {
        // A location requirement reaches the caller as a SetupStateException through the same
        // error path.
        showError(new SetupStateException());
    }

    @Override
    public void showError(Throwable throwable) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ERROR, throwable);
        // RESULT_FIRST_USER marks an error result, apart from RESULT_OK and from the
        // RESULT_CANCELED that a plain finish leaves.
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }
}
