/*
 * Describes one segment: its duration, audio track, light pattern, brightness, volume and fade.
 */
package com.sylavio.android.suzy.cloudsync

data class Segment(
        val duration: Int,
        val audioTrack: AudioTrack,
        val lightPattern: LightPattern,
        val brightness: Int,
        val volume: Int,
        val fade: Int) {

    companion object LOOKUP
}
