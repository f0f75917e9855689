/*
 * Holds an audio level and an audio event count, both with defaults.
 */
package com.sylavio.android.suzy.cloudsync

data class NoiseSensitivity(
        val audioLevel: Int = 0x08,
        val audioEventCount: Int = 4)
