/*
 * Advanced settings decoded from a device reply by AdvancedSettingsResponseDecoder.
 */
package com.sylavio.android.suzy.device.control

data class AdvancedSettingsResponse(
    val version: Int,
    val idleFade: Int,
    val soothing: PhaseConfig,
    val night: PhaseConfig,
    val wake: PhaseConfig
)
