/*
 * Turns the pending events queued on a NotificationCenter.NotificationType into an Android
 * notification builder. buildNotification starts from createPendingBuilder, which attaches a tap
 * intent opening EventHistoryActivity, then applies per-type sound defaults and asks getMessage
 * for the text. getMessage dispatches on the type to one of four message builders. Each builder
 * reduces events to distinct device addresses and maps addresses to device names through
 * lookupLabel over DeviceDao.getAll(). Events arrive newest first, because NotificationCenter
 * prepends them.
 */
package com.sylavio.android.sammy.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylavio.android.R;
import com.sylavio.android.sammy.feature.history.EventHistoryActivity;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.Event;
import com.sylavio.android.ui.HexCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationBuilder {
    /**
     * Source of request codes for the tap PendingIntents; a request code is part of a
     * PendingIntent's identity, so a fresh code keeps FLAG_UPDATE_CURRENT from overwriting the
     * intent held by an earlier notification.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    @SuppressWarnings("unchecked")
    public static Notification.Builder buildNotification(Context context, NotificationCenter.NotificationType type) {
        Notification.Builder builder = createPendingBuilder(context, EventHistoryActivity.class)
                .setSmallIcon(R.drawable.ic_notification_event)
                .setContentTitle(context.getString(R.string.notification_event_title))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        switch (type) {
            case MOTION:
                // Motion alerts use the app's own sound instead of the default one
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                        .setSound(Uri.parse("android.resource://com.sylavio.android/2131689472"));
                break;
            default:
                builder.setDefaults(Notification.DEFAULT_ALL);
                break;
        }

        // The same text goes to the content line and the big-text style, so the expanded view
        // shows the full message that the single line may cut off.
        String message = getMessage(context, type);
        builder.setContentText(message);
        builder.setStyle(new Notification.BigTextStyle().bigText(message));
        return builder;
    }

    /**
     * Returns a bare builder whose content intent launches activityClass; callers add icon, text
     * and defaults afterwards.
     */
    public static Notification.Builder createPendingBuilder(Context context, Class activityClass) {
        Intent resultIntent = new Intent(context, activityClass);

        // Back navigation from the opened activity goes through its parent stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack reads the parent declared for activityClass in the manifest and must come
        // before addNextIntent so the target sits on top of its parents.
        stackBuilder.addParentStack(activityClass);

        stackBuilder.addNextIntent(resultIntent);
        // incrementAndGet yields 1 for the first notification, 2 for the next, and so on while the
        // process lives.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                requestCounter.incrementAndGet(),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(resultPendingIntent);
        return builder;
    }

    /**
     * Returns null only for a type missing from the switch; all four current types are covered.
     * Each case passes the type's shared pendingEvents list, which the builders only read.
     */
    public static String getMessage(Context context, NotificationCenter.NotificationType type) {
        String message = null;
        switch (type) {
            case MOTION:
                message = buildMotionMessage(context, type.pendingEvents);
                break;
            case DISCONNECTED_MOTION:
                message = buildDisconnectedMessage(context, type.pendingEvents);
                break;
            case BATTERY_LOW:
                message = buildBatteryLowMessage(context, type.pendingEvents);
                break;
            case CONNECTION:
                message = buildConnectionMessage(context, type.pendingEvents);
                break;
        }
        return message;
    }

    /**
     * Linear search by exact address match that returns the first matching device's name, or null
     * when no device has that address.
     */
    private static String lookupLabel(String address, List<Device> devices) {
        String foundLabel = null;
        for (Device device : devices) {
            if (device.getAddress().equals(address)) {
                foundLabel = device.getName();
                break;
            }
        }
        return foundLabel;
    }

    /**
     * Produces one of three shapes: the single-motion text for one event, the same text for many
     * events from one device, otherwise the multiple-motion text naming the newest event's device
     * first and the others after. Example: addresses A, B, A, C (newest first) give A as the lead
     * and quoted labels for B and C, each once. An empty list yields an empty string.
     */
    private static String buildMotionMessage(Context context, List<Event> motionEvents) {
        StringBuffer message = new StringBuffer();
        List<Device> devices = DeviceDao.getAll();

        if (motionEvents.isEmpty()) {
            return message.toString();
        }

        if (motionEvents.size() == 1) {
            Event singleEvent = motionEvents.get(0);
            message.append(context.getString(R.string.notification_event_single_motion, lookupLabel(singleEvent.getAddress(), devices)));
            return message.toString();
        }

        // Check whether every event came from the same device as the newest one
        Event firstEvent = motionEvents.get(0);
        boolean allSame = true;
        for (int i = 1; i < motionEvents.size(); ++i) {
            Event event = motionEvents.get(i);
            // The assignment inside the condition records each comparison, so allSame stays false
            // after breaking at the first differing address.
            if (!(allSame = firstEvent.getAddress().equals(event.getAddress()))) {
                break;
            }
        }

        if (allSame) {
            message.append(context.getString(R.string.notification_event_single_motion, lookupLabel(firstEvent.getAddress(), devices)));
            return message.toString();
        }

        // Collect the labels of the other devices, each only once
        List<String> otherLabels = new ArrayList<>();
        List<String> checkedAddresses = new ArrayList<>();
        checkedAddresses.add(firstEvent.getAddress());
        // The newest event's address was seeded into checkedAddresses, so its device is left out
        // of the other labels. An address whose label is null is not marked as checked, so later
        // events from it are looked up again but still skipped.
        for (Event event : motionEvents) {
            String address = event.getAddress();
            if (!checkedAddresses.contains(address)) {
                String label = lookupLabel(address, devices);
                if (label != null) {
                    otherLabels.add("\"" + label + "\"");
                    checkedAddresses.add(address);
                }
            }
        }

        // The quoted labels go to HexCodec.join, and the string it returns fills the second
        // placeholder of the multiple-motion text.
        String otherLabelsString = HexCodec.join(context, otherLabels);
        message.append(context.getString(R.string.notification_event_multiple_motion,
                lookupLabel(firstEvent.getAddress(), devices),
                otherLabelsString));

        return message.toString();
    }

    /**
     * Lists each distinct device once, quoted, in newest-first order, skipping devices without a
     * stored name. This text has no plural form, so one device and many devices share the same
     * wording.
     */
    private static String buildDisconnectedMessage(Context context, List<Event> events) {
        List<String> checkedAddresses = new ArrayList<>();
        List<String> deviceLabels = new ArrayList<>();
        List<Device> devices = DeviceDao.getAll();
        for (Event event : events) {
            if (checkedAddresses.contains(event.getAddress())) continue;
            // The address is marked before the lookup, so an unnamed device is looked up only
            // once.
            checkedAddresses.add(event.getAddress());
            String label = lookupLabel(event.getAddress(), devices);
            if (label == null) continue;
            deviceLabels.add("\"" + label + "\"");
        }
        String deviceLabelsString = HexCodec.join(context, deviceLabels);
        return context.getString(R.string.notify_external_disconnected_motion, deviceLabelsString);
    }

    /**
     * Same reduction and quoting as the disconnected message, but the number of named devices
     * picks the plural form: two named devices select the plural text, one the singular, and none
     * gives quantity 0.
     */
    private static String buildBatteryLowMessage(Context context, List<Event> events) {
        List<String> checkedAddresses = new ArrayList<>();
        List<String> deviceLabels = new ArrayList<>();
        List<Device> devices = DeviceDao.getAll();
        for (Event event : events) {
            if (checkedAddresses.contains(event.getAddress())) continue;
            checkedAddresses.add(event.getAddress());
            String label = lookupLabel(event.getAddress(), devices);
            if (label == null) continue;
            deviceLabels.add("\"" + label + "\"");
        }
        String deviceLabelsString = HexCodec.join(context, deviceLabels);
        return context.getResources().getQuantityString(
                R.plurals.notify_external_low_battery, deviceLabels.size(), deviceLabelsString);
    }

    /**
     * Only the newest event per device counts, since later entries from a checked address are
     * skipped. A device that disconnected and then reconnected is listed only as reconnected.
     * Other event types still mark their address as checked but add no label.
     */
    private static String buildConnectionMessage(Context context, List<Event> events) {
        List<String> checkedAddresses = new ArrayList<>();
        List<String> connectedLabels = new ArrayList<>();
        List<String> disconnectedLabels = new ArrayList<>();
        List<Device> devices = DeviceDao.getAll();
        for (Event event : events) {
            if (checkedAddresses.contains(event.getAddress())) continue;
            checkedAddresses.add(event.getAddress());
            if (event.getType() == Event.EventType.CONNECTED) {
                String label = lookupLabel(event.getAddress(), devices);
                if (label != null) {
                    connectedLabels.add("\"" + label + "\"");
                }
                continue;
            }
            if (event.getType() == Event.EventType.DISCONNECTED) {
                String label = lookupLabel(event.getAddress(), devices);
                if (label != null) {
                    disconnectedLabels.add("\"" + label + "\"");
                }
            }
        }

        // Example: connected [A] and disconnected [B, C] give the singular reconnected text for A,
        // then the localized "and", then the plural disconnected text for B and C. With both lists
        // empty the result is an empty string.
        StringBuffer message = new StringBuffer();
        if (!connectedLabels.isEmpty()) {
            String deviceLabelsString = HexCodec.join(context, connectedLabels);
            message.append(context.getResources().getQuantityString(
                    R.plurals.notify_external_reconnected, connectedLabels.size(), deviceLabelsString));
            if (!disconnectedLabels.isEmpty()) {
                message.append(" " + context.getString(R.string.general_and) + " ");
            }
        }
        if (!disconnectedLabels.isEmpty()) {
            String deviceLabelsString = HexCodec.join(context, disconnectedLabels);
            message.append(context.getResources().getQuantityString(
                    R.plurals.notify_external_disconnected, disconnectedLabels.size(), deviceLabelsString));
        }
        return message.toString();
    }

}
