/*
 * Base for activities that need Bluetooth. On each resume, unless a subclass turns the check off,
 * it looks at whether Bluetooth is on. The first time it finds Bluetooth off it shows the system
 * enable prompt; on a later failed check it opens BluetoothDisabledActivity with request code 2.
 * canRequestEnable is reset once Bluetooth is found on.
 */
package com.sylavio.android.sammy;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.sylavio.android.bluetooth2.BluetoothUtils;
import com.sylavio.android.sammy.ble.SammyScreamerService;

public abstract class BluetoothRequiredActivity extends BaseActivity {
    private boolean canRequestEnable = true;
    private boolean checkOnResume = true;

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * Check if bluetooth is enabled
         */
        if(checkOnResume) showSuzyAdded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, from BluetoothDisabledActivity, is acted on. A cancelled system
        // prompt (code 1) is left for the next onResume check.
        if(requestCode == 2 && resultCode == RESULT_CANCELED){
            finish();
        }
    }

    protected void setCheckOnResume(boolean checkOnResume){
        this.checkOnResume = checkOnResume;
    }

    private void showSuzyAdded() {
        // disabled
        if(!BluetoothUtils.isBluetoothEnabled(appContext)) {
            // Example: on the first resume with Bluetooth off, the system prompt shows and this
            // flag is cleared. If the user declines, the next resume opens
            // BluetoothDisabledActivity instead of prompting again.
            if(canRequestEnable){
                requestBluetoothEnable();
            } else {
                final Intent intent = new Intent(this, BluetoothDisabledActivity.class);
                startActivityForResult(intent, 2);
            }
        } else {
            canRequestEnable = true;
        }
    }

    protected void requestBluetoothEnable(){
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 1);
        canRequestEnable = false;
    }

    /**
     * Requests enabling Bluetooth again when it has been disabled.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final SammyScreamerService.BluetoothStateEvent stateEvent) {
        // This path ignores canRequestEnable, but it still clears the flag.
        if(!stateEvent.enabled){
            requestBluetoothEnable();
        }
    }

}
