/*
 * On any broadcast, starts SammyScreamerService with extra_mode set to 0 through
 * startWakefulService, which holds a wake lock while the service starts.
 */
package com.sylavio.android.sammy.ble;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Starts the screamer service while holding a wake lock
 */
public class SammyScreamerWakefulReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent service = new Intent(context, SammyScreamerService.class);
        service.putExtra("extra_mode", 0);
        startWakefulService(context, service);
    }
}
