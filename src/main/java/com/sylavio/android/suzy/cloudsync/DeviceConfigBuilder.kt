/*
 * Builds a Suzy device configuration step by step: every setter assigns the result of the held
 * value's copy with one field changed, then returns the builder so calls can be chained. The
 * starting value is either the Suzy passed in or a default Suzy(). Setters can be called in any
 * order, and a later call for the same field replaces the earlier value. getConfig returns
 * whatever value the builder holds at that moment, so it can be read between setter calls as well
 * as at the end.
 */
package com.sylavio.android.suzy.cloudsync

class DeviceConfigBuilder {
    /**
     * The only state in the builder. Every setter reassigns it rather than changing it in place,
     * and getConfig reads it.
     */
    private var config: Suzy

    /**
     * JvmOverloads also gives Java callers a no-argument constructor, which starts from Suzy().
     */
    @JvmOverloads
    constructor(suzy: Suzy = Suzy()) {
        this.config = suzy
    }

    fun setMacAddress(macAddress: String): DeviceConfigBuilder {
        config = config.copy(macAddress = macAddress)
        return this
    }

    fun setHostName(hostName: String): DeviceConfigBuilder {
        config = config.copy(hostName = hostName)
        return this
    }

    fun setVersion(version: Int): DeviceConfigBuilder {
        config = config.copy(version = version)
        return this
    }

    fun setTlsEncryptionKey(tlsEncryptionKey: String): DeviceConfigBuilder {
        config = config.copy(tlsEncryptionKey = tlsEncryptionKey)
        return this
    }

    fun setFirmwareVersion(firmwareVersion: String): DeviceConfigBuilder {
        config = config.copy(firmwareVersion = firmwareVersion)
        return this
    }

    fun setHardwareVersion(hardwareVersion: String): DeviceConfigBuilder {
        config = config.copy(hardwareVersion = hardwareVersion)
        return this
    }

    fun setBluetoothVersion(bluetoothVersion: String): DeviceConfigBuilder {
        config = config.copy(bluetoothVersion = bluetoothVersion)
        return this
    }

    fun setSerialNumber(serialNumber: Int): DeviceConfigBuilder {
        config = config.copy(serialNumber = serialNumber)

        return this
    }

    fun setColor(color: Int): DeviceConfigBuilder {
        config = config.copy(color = color)

        return this
    }

    fun setName(name: String): DeviceConfigBuilder {
        config = config.copy(name = name)
        return this
    }

    fun setVolume(volume: Int): DeviceConfigBuilder {
        config = config.copy(volume = volume)
        return this
    }

    fun setBrightness(brightness: Int): DeviceConfigBuilder {
        config = config.copy(brightness = brightness)
        return this
    }

    fun setWakeUpTime(wakeUpTime: Int): DeviceConfigBuilder {
        config = config.copy(wakeUpTime = wakeUpTime)
        return this
    }

    fun setAutoSoothe(autoSoothe: Boolean): DeviceConfigBuilder {
        config = config.copy(autoSoothe = autoSoothe)
        return this
    }

    fun setAdvancedSettings(advancedSettings: AdvancedSettings): DeviceConfigBuilder {
        config = config.copy(advancedSettings = advancedSettings)
        return this
    }

    /**
     * Stored inverted: setHatUp(true) sets hatDown = false, and false sets hatDown =
     * true.
     */
    fun setHatUp(hatUp: Boolean): DeviceConfigBuilder {
        config = config.copy(hatDown = !hatUp)
        return this
    }

    fun setSoothing(soothing: Boolean): DeviceConfigBuilder {
        config = config.copy(soothing = soothing)
        return this
    }

    fun setConnected(connected: Boolean): DeviceConfigBuilder {
        config = config.copy(connected = connected)
        return this
    }

    fun setEncrypted(encrypted: Boolean): DeviceConfigBuilder {
        config = config.copy(encrypted = encrypted)
        return this
    }

    /**
     * Not a terminal step: the builder stays usable, and further setter calls replace the held
     * value without affecting the one already returned.
     */
    fun getConfig(): Suzy {
        return config
    }

    fun setEncryptionKey(encryptionKey: String): DeviceConfigBuilder {
        config = config.copy(encryptionKey = encryptionKey)
        return this
    }

    fun setCommunicationCertificate(communicationCertificate: String): DeviceConfigBuilder {
        config = config.copy(communicationCertificate = communicationCertificate)
        return this
    }

    fun setManualSoothing(manualSoothing: Boolean): DeviceConfigBuilder {
        config = config.copy(manualSoothing = manualSoothing)
        return this
    }
}
