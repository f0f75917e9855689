/*
 * Holds streaming status decoded from a device reply: whether streaming is on, a stream count and
 * a sample rate.
 */
package com.sylavio.android.suzy.api.protocol.audio;

public class AudioStreamingState {

    private final boolean streaming;
    private final int streamCount;
    private final int sampleRate;

    public AudioStreamingState(boolean streaming, int streamCount, int sampleRate) {
        this.streaming = streaming;
        this.streamCount = streamCount;
        this.sampleRate = sampleRate;
    }

    public boolean getStreaming() {
        return streaming;
    }

    public int getStreamCount() {
        return streamCount;
    }

    /**
     * A stored rate of 0 comes back as 22050. toString prints the raw field, so it can show 0
     * while this returns 22050.
     */
    public int getSampleRate() {
        return sampleRate == 0 ? 22050 : sampleRate;
    }

    @Override
    public String toString() {
        return "AudioStreamingState{" +
                "streamingToRequestingDevice=" + streaming +
                ", streamCount=" + streamCount +
                ", sampleRate=" + sampleRate +
                '}';
    }

    /**
     * Fixed value that does not depend on any decoded field.
     */
    public int getPort() {
        return 5555;
    }
}
