/*
 * Hosts WalkthroughFragment full-screen for one device, found through the "extra_address" intent
 * extra. The activity finishes at once if the extra is missing or no device matches it. It also
 * finishes whenever it is paused, so it is never resumed.
 */
package com.sylavio.android.sammy.feature.walkthrough;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.sylavio.android.R;
import com.sylavio.android.sammy.BluetoothRequiredActivity;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;

public class WalkthroughActivity extends BluetoothRequiredActivity {

    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check must run before the fragment is built, because it sets device, which the
        // fragment's address comes from.
        if (!showSuzyAdded()) {
            timber.log.Timber.e("Activity called with insufficient extras");
            finish();
            return;
        }

        setContentView(R.layout.activity_fragment_fullscreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getFragmentManager().beginTransaction()
                .add(R.id.activity_fragment_viewgroup_main, WalkthroughFragment.newInstance(device.getAddress()))
                .commit();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // If we're paused for any reason, don't come back here
        finish();
    }

    /**
     * Returns true only when the extra is present and DeviceDao finds a device for it, and it
     * stores that device as a side effect.
     */
    private boolean showSuzyAdded() {
        String address = getIntent().getStringExtra("extra_address");

        if (address != null) {
            device = DeviceDao.findByAddress(address);
        }

        return device != null;

    }

}
