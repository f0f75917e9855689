/*
 * Receives the delete broadcast of the motion notification and clears that type's pending events,
 * so the next event starts fresh.
 */
package com.sylavio.android.sammy.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MotionNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCenter.getInstance().clearType(NotificationCenter.NotificationType.MOTION);
    }
}
