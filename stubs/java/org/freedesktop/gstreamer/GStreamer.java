// Stand-in for org.freedesktop.gstreamer.GStreamer (not served by any registry; normally generated
// by the GStreamer Android NDK build): the plain audio-renderer stand-in (stubs/native/rtp_audio.c)
// needs no GStreamer set-up, so init does nothing and throws nothing.
package org.freedesktop.gstreamer;

import android.content.Context;

public final class GStreamer {
    private GStreamer() {
    }

    public static void init(Context context) {
    }
}
