/*
 * Bridges an RTP audio session to native GStreamer code through JNI. The Java side tracks whether
 * a session is open and forwards init, play, pause and destroy to native methods. The native side
 * calls back into setMessage and onGStreamerInitialized, which relay to the Callback given to
 * init. init must come before play or pause, and destroy must run before a second init.
 */
package com.sylavio.android.gstreamer.rtp;

import android.content.Context;

import org.freedesktop.gstreamer.GStreamer;

public class GStreamerRtpAudio implements RtpAudio {
    native private void nativeInit(int port, int rtp_payload, String host);
    native private void nativeFinalize();
    native private void nativePlay();
    native private void nativePause();

    private static native boolean nativeClassInit();
    // Accessed by the native code
    private long native_custom_data;

    static {
        // Both libraries are loaded before nativeClassInit runs, since that call is itself a
        // native method.
        System.loadLibrary("gstreamer_android");
        System.loadLibrary("rtp_audio");

        nativeClassInit();
    }

    private final Context context;
    private Callback callback;
    private boolean session;

    public GStreamerRtpAudio(Context context) {
        this.context = context;
    }

    @Override
    public void init(int port, int rtp_payload, String host, Callback callback) throws Exception {
        this.callback = callback;

        if (session) {
            throw new IllegalStateException("Session already in progress. Call destroy to end session.");
        }
        // The session is marked open before native setup. The catch below resets it if
        // GStreamer.init or nativeInit throws, so a failed init can be retried.
        session = true;

        try {
            GStreamer.init(context);
            nativeInit(port, rtp_payload, host);
        } catch (Exception e) {
            session=false; // session isn't really if this fails, so set back to false
            throw e;
        }
    }

    @Override
    public boolean hasSession() {
        return session;
    }

    @Override
    public void play() {
        nativePlay();
    }

    @Override
    public void pause() {
        nativePause();
    }

    @Override
    public void destroy() {
        // The flag is cleared before nativeFinalize, so hasSession already reports false while
        // native teardown runs.
        session = false;
        nativeFinalize();
    }

    /**
     * Called from native code. Passes the message on to the callback.
     */
    private void setMessage(final String message) {
        callback.onMessage(message);
    }

    /**
     * Called from native code once it has been initialized.
     */
    private void onGStreamerInitialized() {
        callback.onRtpAudioInitialized();
    }
}
