/*
 * Screen shown while Bluetooth is off. Its button asks the system to enable Bluetooth. The
 * activity finishes with RESULT_OK once Bluetooth is on, whether it finds Bluetooth enabled on
 * resume or a BluetoothStateEvent reports it on the main thread.
 */
package com.sylavio.android.sammy;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.BluetoothUtils;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.widget.TintButton;

public class BluetoothDisabledActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth_disabled);

        TintButton enableBtButton = (TintButton) findViewById(R.id.bluetooth_disabled_button);
        enableBtButton.setColors(getResources().getColor(R.color.blue), Color.WHITE);
        enableBtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The result of this request is not read here. Instead, onResume runs after the
                // system dialog closes and checks the adapter state.
                startActivityForResult(enableBtIntent, 1);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // bluetooth has been enabled
        if(BluetoothUtils.isBluetoothEnabled(getApplicationContext())){
            setResult(RESULT_OK);
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final SammyScreamerService.BluetoothStateEvent stateEvent) {
        if(stateEvent.enabled){
            setResult(RESULT_OK);
            finish();
        }
    }
}
