/*
 * Holds a device's host, port, MAC address, optional firmware version and encryption flag.
 */
package com.sylavio.android.suzy.datagram

data class SuzyDatagram(
    private val host: String,
    private val port: Int,
    private val macAddress: String,
    private val firmwareVersion: String?,
    private val encryption: Boolean
) {

    fun getMacAddress(): String {
        return macAddress
    }

    fun isEncryption(): Boolean {
        return encryption
    }

    fun getAddress(): String {
        // Joins host and port with a colon, e.g. host "suzy" and port 4000 give "suzy:4000".
        return "$host:$port"
    }
}
