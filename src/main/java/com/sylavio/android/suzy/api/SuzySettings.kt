/*
 * Immutable data class that groups a device's settings: name, global brightness, volume and
 * wake-up time, soothing and night values with their audio tracks, and wake brightness.
 */
package com.sylavio.android.suzy.api

import com.sylavio.android.suzy.cloudsync.AudioTrack

data class SuzySettings (
    val name: String,

    val globalBrightness: Int,
    val globalVolume: Int,
    val wakeUpTime: Int,

    val autoSoothe: Boolean,
    val soothingBrightness: Int,
    val soothingVolume: Int,
    val soothingDuration: Int,
    val soothingAudioTrack: AudioTrack,

    val nightBrightness: Int,
    val nightVolume: Int,
    val nightAudioTrack: AudioTrack,

    val wakeBrightness: Int,
)
