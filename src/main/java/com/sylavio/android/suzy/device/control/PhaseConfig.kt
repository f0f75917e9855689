package com.sylavio.android.suzy.device.control

/**
 * One phase block of the 0x208 advanced settings reply, as read off the wire.
 */
data class PhaseConfig(
    val duration: Int,
    val audioTrack: Int,
    val lightPattern: Int,
    val brightness: Int,
    val volume: Int,
    val fade: Int
)
