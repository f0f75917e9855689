/*
 * Contract for an RTP audio session: init opens it, play and pause control it, and destroy closes
 * it. Callback receives text messages and an initialized notice.
 */
package com.sylavio.android.gstreamer.rtp;

public interface RtpAudio {
    public void init(int port, int rtp_payload, String host, Callback callback) throws Exception;
    public boolean hasSession();
    public void play();
    public void pause();
    public void destroy();

    public interface Callback {
        public void onMessage(String message);
        public void onRtpAudioInitialized();

    }
}
