/*
 * Keeps one notification per event category and refreshes it as events arrive. postEvent maps an
 * event's type to a NotificationType, prepends the event to that type's pendingEvents, and reposts
 * under the type's fixed id, so the new notification replaces the old one with text covering every
 * pending event. The per-type state lives on the enum constants and is shared process-wide.
 * clearType resets it, called from cancelAll or from the type's receiver when the user dismisses
 * the notification.
 */
package com.sylavio.android.sammy.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.Event;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenter {

    private static NotificationCenter instance;

    private NotificationCenter() {}

    public static NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    public void postEvent(Context context, Device device, Event event) {
        // Any event type not matched below falls back to MOTION.
        NotificationType type = NotificationType.MOTION;
        switch (event.getType()) {
            case DISCONNECTED_MOTION:
                type = NotificationType.DISCONNECTED_MOTION;
                break;
            case CONNECTED:
            case DISCONNECTED:
                type = NotificationType.CONNECTION;
                break;
            case BATTERY_LOW:
                type = NotificationType.BATTERY_LOW;
                break;
        }

        // Index 0 keeps the list newest first, which NotificationBuilder relies on to pick the
        // lead device.
        type.pendingEvents.add(0, event);
        showNotification(context, NotificationBuilder.buildNotification(context, type).build(), type);
    }

    /**
     * Each type's delete intent targets a different receiver class, so request code 0 still yields
     * a separate PendingIntent per type.
     */
    private void showNotification(Context context, Notification notification, NotificationType type) {
        if (!type.visible) {
            type.visible = true;
        }
        // Dismissing the notification resets the pending events of its type
        notification.deleteIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, type.receiverClass), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the type's id replaces its existing notification rather than adding
        // another.
        notificationManager.notify(type.id, notification);
    }

    /**
     * Clears the system notifications and every type's pending events, so the next postEvent
     * starts a fresh list.
     */
    public void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        for (NotificationType type : NotificationType.values()) {
            clearType(type);
        }
    }

    public void clearType(NotificationType type) {
        type.visible = false;
        type.pendingEvents.clear();
    }

    public enum NotificationType {
        MOTION(1, MotionNotificationReceiver.class),
        CONNECTION(2, ConnectionNotificationReceiver.class),
        DISCONNECTED_MOTION(3, DisconnectedMotionNotificationReceiver.class),
        BATTERY_LOW(4, BatteryLowNotificationReceiver.class),
        ;

        /**
         * Notification id per type; two types sharing an id would replace each other's
         * notifications.
         */
        final int id;
        final Class<? extends BroadcastReceiver> receiverClass;
        /**
         * Events not yet dismissed, newest first; postEvent and clearType change it, and
         * NotificationBuilder reads it.
         */
        public List<Event> pendingEvents = new ArrayList<>();
        boolean visible;

        <T extends BroadcastReceiver> NotificationType(int id, Class<T> receiverClass) {
            this.id = id;
            this.receiverClass = receiverClass;
        }
    }
}
