package com.sylavio.android.suzy.cloudsync

/**
 * Builds a Suzy by value: each setter swaps config for a copy with one field changed and returns
 * this for chaining. Calling a setter twice keeps the last value.
 */
class DeviceConfigBuilder {
    private var config: Suzy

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

    fun setPort(port: Int): DeviceConfigBuilder {
        config = config.copy(port = port)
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

    fun setRetryCount(retryCount: Int): DeviceConfigBuilder {
        config = config.copy(retryCount = retryCount)

        return this
    }

    fun setTimeout(timeout: Int): DeviceConfigBuilder {
        config = config.copy(timeout = timeout)

        return this
    }

    fun setName(name: String): DeviceConfigBuilder {
        config = config.copy(name = name)
        return this
    }

    fun setBufferSize(bufferSize: Int): DeviceConfigBuilder {
        config = config.copy(bufferSize = bufferSize)
        return this
    }

    fun setPacketSize(packetSize: Int): DeviceConfigBuilder {
        config = config.copy(packetSize = packetSize)
        return this
    }

    fun setMaxRetries(maxRetries: Int): DeviceConfigBuilder {
        config = config.copy(maxRetries = maxRetries)
        return this
    }

    fun setEncryptionEnabled(encryptionEnabled: Boolean): DeviceConfigBuilder {
        config = config.copy(encryptionEnabled = encryptionEnabled)
        return this
    }

    fun setAdvancedSettings(advancedSettings: AdvancedSettings): DeviceConfigBuilder {
        config = config.copy(advancedSettings = advancedSettings)
        return this
    }

    /**
     * Stored inverted: setSecureConnection(true) sets insecure = false, and false sets insecure =
     * true.
     */
    fun setSecureConnection(secure: Boolean): DeviceConfigBuilder {
        config = config.copy(insecure = !secure)
        return this
    }

    fun setAutoReconnect(autoReconnect: Boolean): DeviceConfigBuilder {
        config = config.copy(autoReconnect = autoReconnect)
        return this
    }

    fun setKeepAlive(keepAlive: Boolean): DeviceConfigBuilder {
        config = config.copy(keepAlive = keepAlive)
        return this
    }

    fun setVerboseLogging(verboseLogging: Boolean): DeviceConfigBuilder {
        config = config.copy(verboseLogging = verboseLogging)
        return this
    }

    /**
     * Returns the current snapshot. The builder stays usable, and later setters reassign config
     * rather than change the object already returned.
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

    fun setCompression(compression: Boolean): DeviceConfigBuilder {
        config = config.copy(compression = compression)
        return this
    }
}
