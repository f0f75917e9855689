/*
 * Checks the session lifecycle of GStreamerRtpAudio through its callback. init reports
 * initialization, then a READY state naming payload, host and port; play and pause report PLAYING
 * and PAUSED. A second init while a session exists throws IllegalStateException and keeps the
 * first session. destroy frees the slot, so init works again with new settings.
 */
package com.sylavio.android.gstreamer.rtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GStreamerRtpAudioTest {

    @Test
    public void oneSessionAtATimeReportsItsStatesThroughTheCallback() throws Exception {
        // Messages and the initialized signal go into one list, so the index checks below test
        // their order as well as their text.
        List<String> events = new ArrayList<>();
        RtpAudio.Callback callback = new RtpAudio.Callback() {
            @Override public void onMessage(String message) {
                events.add(message);
            }

            @Override public void onRtpAudioInitialized() {
                events.add("initialized");
            }
        };
        GStreamerRtpAudio audio = new GStreamerRtpAudio(null);

        audio.init(5004, 96, "127.0.0.1", callback);
        audio.play();
        audio.pause();
        assertEquals("initialized", events.get(0));
        assertEquals("State changed to READY (RTP payload 96 from 127.0.0.1 on UDP port 5004)", events.get(1));
        assertTrue(events.get(2).startsWith("State changed to PLAYING"));
        assertTrue(events.get(3).startsWith("State changed to PAUSED"));
        // The rejected init must leave the existing session in place, which hasSession confirms
        // inside the catch.
        try {
            audio.init(5006, 96, "127.0.0.1", callback);
            fail("a second session opened");
        } catch (IllegalStateException expected) {
            assertTrue(audio.hasSession());
        }
        audio.destroy();
        assertFalse(audio.hasSession());
        // After destroy, a new port and payload are accepted: 5006 and 97 show up in the last
        // event, unlike the first session's 5004 and 96.
        audio.init(5006, 97, "127.0.0.1", callback);
        assertTrue(events.get(events.size() - 1).endsWith("payload 97 from 127.0.0.1 on UDP port 5006)"));
        audio.destroy();
    }
}
