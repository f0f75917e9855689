/*
 * Stand-in for the GStreamer Android runtime library libgstreamer_android.so (not served by any
 * registry). GStreamerRtpAudio only loads it; the renderer stand-in in rtp_audio.c needs nothing
 * from it, so it is empty.
 */
