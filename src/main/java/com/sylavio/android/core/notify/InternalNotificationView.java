/*
 * Shows in-app banners for device events. The presenter calls one show method per event, and each
 * builds a Crouton from an inflated item view and shows it over this layout. Subscriptions follow
 * window visibility: they start on VISIBLE and stop on any other value, and the pause-scoped ones
 * are also released on detach. The presenter is injected in the constructor through
 * DaggerInternalNotificationComponent.
 */
package com.sylavio.android.core.notify;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.R;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.ui.DrawableUtils;

import java.util.Locale;

public class InternalNotificationView extends FrameLayout implements InternalNotificationPresenter.View {

    InternalNotificationPresenter presenter;

    public InternalNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DaggerInternalNotificationComponent.builder()
                .appComponent(SylaVioApplication.from(context).getAppComponent())
                .build()
                .inject(this);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribing waits for onWindowVisibilityChanged(VISIBLE), which follows every attach
        // to a shown window: subscribing here too would show each banner twice.
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.unsubscribePaused();
    }

    @Override protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // INVISIBLE and GONE both stop the resumed subscriptions. Unlike CheckLocationView, this
        // attach is not preceded by unsubscribeResumed.
        if (visibility == VISIBLE) presenter.attach(this);
        else presenter.unsubscribeResumed();
    }

    @Override public void showConnected(Device device) {
        buildNotification(device, R.string.notify_internal_connected).show();
    }

    @Override public void showDisconnected(Device device) {
        buildNotification(device, R.string.notify_internal_disconnected).show();
    }

    @Override public void showBatteryLow(Device device) {
        buildNotification(device, R.string.notify_internal_battery_low).show();
    }

    @Override public void showMotionDetected(Device device) {
        // Only the motion banner plays a sound, and only once Crouton reports it displayed, so a
        // banner that never shows stays silent.
        Crouton b = buildNotification(device, R.string.notify_internal_motion_detected);

        // Play the bleep sound once the notification is shown
        b.setLifecycleCallback(new LifecycleCallback() {
            @Override public void onDisplayed() {
                // A new MediaPlayer is created per banner and released by its own completion
                // listener, so overlapping banners each play and free their own player.
                final MediaPlayer player = MediaPlayer.create(getContext(), R.raw.bleep);
                player.setOnCompletionListener(mp -> player.release());
                player.start();
            }

            @Override public void onRemoved() {}
        });

        b.show();
    }

    @Override public void showDisconnectedMotion(Device device) {
        buildNotification(device, R.string.notify_internal_disconnected_motion).show();
    }

    private Crouton buildNotification(Device device, int messageId) {
        // This view supplies the layout params, and passing false leaves attaching the item to
        // Crouton.
        InternalNotificationItemView notifyView = (InternalNotificationItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_internal_notification_item, this, false);
        notifyView.setTitle(getContext().getString(messageId));

        String prefix = device.getName();
        int colour =  device.getColour().lightColour;

        // Example: a device named Kitchen gives "KITCHEN, " followed by the upper-cased just-now
        // text. The colour span covers the first prefix.length() characters, which is just the
        // name.
        String subject = (prefix + ", " + getContext().getString(R.string.time_ago_just_now)).toUpperCase(Locale.getDefault());
        Spannable span = new SpannableString(subject);
        span.setSpan(new ForegroundColorSpan(colour), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notifyView.setSubtitle(span);

        // The same light colour tints the icon, so the icon and the name share the device's
        // colour.
        Drawable icon = DrawableUtils.loadTinted(getResources(), R.drawable.notification_sammy, colour);
        notifyView.setIcon(icon);

        // The context must be an Activity or the cast throws. Passing this view makes the banner
        // appear inside it rather than at the top of the window.
        Crouton b = Crouton.make((Activity) getContext(), notifyView, this);

        // Each banner stays for 2000 ms, since Crouton's Configuration takes its duration in
        // milliseconds.
        Configuration options = new Configuration.Builder().setDuration(2000).build();
        b.setConfiguration(options);

        return b;
    }
}
