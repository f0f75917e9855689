/*
 * Holds a version, an idle fade value and three segment configurations.
 */
package com.sylavio.android.suzy.cloudsync

data class AdvancedSettings(
        val version: Int,
        val idleFade: Int,
        val soothing: Segment,
        val night: Segment,
        val wake: Segment
)
