/*
 * Describes one device's identity, settings and live status as an immutable data class whose
 * defaults give an empty record named Suzy. Read-only properties wrap the status flags, and
 * readyState combines the encrypted flag with the TLS key.
 */
package com.sylavio.android.suzy.cloudsync

data class Suzy(
        val macAddress: String = "",
        val hostName: String = "",
        val firmwareVersion: String = "",
        val hardwareVersion: String = "",
        val bluetoothVersion: String = "",
        val serialNumber: Int = 0,
        val color: Int = 0,
        val version: Int = 0x01,
        val tlsEncryptionKey: String = "",
        val name: String = "Suzy",
        val volume: Int = 0,
        val brightness: Int = 0,
        val wakeUpTime: Int = 0,
        val autoSoothe: Boolean = false,
        val advancedSettings: AdvancedSettings? = null,
        val hatDown: Boolean = false,
        val soothing: Boolean = false,
        val connected: Boolean = false,
        val encrypted: Boolean = false,
        val manualSoothing: Boolean = false,
        val encryptionKey: String = "",
        val communicationCertificate: String = ""
) {
    companion object LOOKUP

    /**
     * Inverse of hatDown, so the default record reports the hat up.
     */
    val isHatUp: Boolean
        get() = !hatDown

    val isSoothing: Boolean
        get() = soothing

    val isConnected: Boolean
        get() = connected

    /**
     * Checks both conditions first; for example, encrypted=true with an empty tlsEncryptionKey
     * gives SUZY_READY, while encrypted=false with a non-empty key gives KEY_READY.
     */
    val readyState: ReadyState
        get() = if (encrypted && tlsEncryptionKey.isNotEmpty()) {
            ReadyState.ALL_READY
        } else if (encrypted) {
            ReadyState.SUZY_READY
        } else if (tlsEncryptionKey.isNotEmpty()) {
            ReadyState.KEY_READY
        } else {
            ReadyState.NONE_READY
        }
}
