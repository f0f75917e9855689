/*
 * Drives the Suzy details screen against a connected device. The tests drag the drawn hat with
 * real touch events and press the soothe button. They also turn the live audio stream on and off,
 * checking the device, the app's record and the presenter's RtpAudio session. open() builds a host
 * for each mac and leaves the screen idle after setup. tearDown checks host for null, so a test
 * that fails before open() still reaches teardown cleanly.
 */
package com.sylavio.android.suzy.feature.details;

import static com.sylavio.android.suzy.feature.SuzyScreensHost.idle;
import static com.sylavio.android.suzy.feature.SuzyScreensHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sylavio.android.R;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.stubs.suzy.SuzyDevice;
import com.sylavio.android.suzy.feature.SuzyScreensHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SuzyDetailsActivityTest {
    private SuzyScreensHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /**
     * Firmware is "1.0.6" in every test here; only the mac and the starting hat state change.
     */
    private SuzyDetailsActivity open(String mac, boolean hatDown) {
        host = new SuzyScreensHost(mac, "1.0.6", hatDown, new HashMap<>());
        Intent intent = SuzyDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), mac);
        SuzyDetailsActivity details = Robolectric.buildActivity(SuzyDetailsActivity.class, intent).setup().get();
        idle();
        return details;
    }

    @Test
    public void draggingTheHatDownLowersItOnTheDeviceAndTheDrawingStaysDown() {
        SuzyDetailsActivity details = open("a4cf12b3c611", false);
        // 410 px is far enough below where the touch lands to carry the hat past its resting
        // point; the test expects it to end up down.
        dragHat(details.suzyView, 410); // down past its rest

        // Checked in order: the device first, then the app's record, then the drawing, which must
        // stay down rather than spring back.
        until(() -> host.device.getHatState() == SuzyDevice.HAT_DOWN, "the stand-in's hat is down");
        until(() -> !host.suzy().isHatUp(), "the app's record has the hat down");
        assertFalse(details.suzyView.isHatUp());
    }

    @Test
    public void aSmallPushOnTheLoweredHatLetsItSettleDown() {
        SuzyDetailsActivity details = open("a4cf12b3c614", true);
        // Only 5 px; the hat is already down, so the test expects it to remain down on the device
        // as well as in the drawing.
        dragHat(details.suzyView, 5); // a few pixels further down
        idle();

        assertFalse(details.suzyView.isHatUp());
        assertEquals(SuzyDevice.HAT_DOWN, host.device.getHatState());
    }

    /** Touches the hat just above the body's top, moves the finger dy pixels down and lets go. */
    private static void dragHat(SuzyView suzyView, float dy) {
        // Draws once into an offscreen ARGB_8888 bitmap of the view's size before getScale and the
        // drawable size are read for the touch point.
        suzyView.draw(new Canvas(Bitmap.createBitmap(suzyView.getWidth(), suzyView.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = suzyView.getWidth() / 2f;
        // Bottom edge minus padding minus the scaled body height is the top of the body; 10 px
        // above that lands on the hat.
        float y = suzyView.getHeight() - suzyView.getPaddingBottom()
                - suzyView.getScale() * suzyView.bodyNormalDrawable.getIntrinsicHeight() - 10;
        long now = SystemClock.uptimeMillis();
        // A single gesture: down, a move 50 ms later and an up at 100 ms, all sharing the down
        // time; meta state 0.
        suzyView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        suzyView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        suzyView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void sootheStartsSoothingOnTheDevice() {
        SuzyDetailsActivity details = open("a4cf12b3c612", true);
        // The button is expected to show only once the hat-down state has reached the screen.
        until(() -> details.sootheButton.isShown(), "the soothe button shows while the hat is down");

        details.sootheButton.performClick();
        until(() -> host.device.isSoothing(), "the stand-in soothes");
        until(() -> host.suzy().isSoothing(), "the app's record shows soothing");
    }

    @Test
    public void theAudioButtonStartsAndStopsALiveStream() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package is reported as ignoring battery optimisations before the screen is opened.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        SuzyDetailsActivity details = open("a4cf12b3c613", true);
        until(() -> details.audioMonitorButton.isShown(), "the audio button shows while connected");
        // The presenter's own instance, so hasSession reflects the renderer the screen actually
        // uses.
        RtpAudio rtpAudio = rtpAudioOf(details.presenter);

        details.audioMonitorButton.performClick();
        // The button being enabled again marks the start as finished: the device counts one stream
        // and the renderer holds a session.
        until(() -> host.device.getStreamCount() == 1 && rtpAudio.hasSession() && details.audioMonitorButton.isEnabled(),
                "the stand-in streams and the renderer has a session");

        // soothing while listening asks first, with the soothing question
        details.sootheButton.performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.suzy_details_confirm_manual_soothe_message),
                shadowOf(confirm).getMessage().toString());
        // Only after the positive button does the device start soothing.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> host.device.isSoothing(), "the stand-in soothes");

        details.audioMonitorButton.performClick();
        // A second click on the same button stops the stream; both the device's count and the
        // session must drop to zero.
        until(() -> host.device.getStreamCount() == 0 && !rtpAudio.hasSession(), "both stream and session end");
    }

    private static RtpAudio rtpAudioOf(SuzyDetailsPresenter presenter) throws Exception {
        // rtpAudio is a private field of SuzyDetailsPresenter, so reflection with setAccessible
        // reads it.
        Field field = SuzyDetailsPresenter.class.getDeclaredField("rtpAudio");
        field.setAccessible(true);
        return (RtpAudio) field.get(presenter);
    }
}
