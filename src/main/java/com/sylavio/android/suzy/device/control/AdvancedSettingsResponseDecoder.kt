/*
 * Requests the device's advanced settings under opcode 0x208 with an empty payload. It decodes the
 * reply into AdvancedSettingsResponse, using the same byte layout that AdvancedSettingsMessage
 * writes.
 */
package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.api.LittleEndianInputStream
import com.sylavio.android.suzy.api.LittleEndianOutputStream
import com.sylavio.android.suzy.api.protocol.Message

class AdvancedSettingsResponseDecoder: Message<AdvancedSettingsResponse> {
    override fun getOpcode() = 0x208

    override fun read(input: LittleEndianInputStream): AdvancedSettingsResponse {
        return readAdvancedSettings(input)
    }

    override fun write(output: LittleEndianOutputStream) {
        // The request carries no payload
    }

    fun readAdvancedSettings(input: LittleEndianInputStream): AdvancedSettingsResponse {
        // Kotlin evaluates named arguments in the order they are written, so this order is the
        // read order. Moving a line would shift every later field.
        return AdvancedSettingsResponse(
            version = input.readUnsignedByte(),
            idleFade = input.readUnsignedByte(),

            soothing = readPhase(input),
            night = readPhase(input),
            wake = readPhase(input),
        )
    }

    private fun readPhase(input: LittleEndianInputStream): PhaseConfig {
        // Audio track and light pattern stay raw bytes here, unlike the .code values that
        // AdvancedSettingsMessage writes from Segment.
        return PhaseConfig(
            duration = input.readShort(),
            audioTrack = input.readRawByte(),
            lightPattern = input.readRawByte(),
            brightness = input.readUnsignedByte(),
            volume = input.readUnsignedByte(),
            fade = input.readUnsignedByte(),
        )
    }
}
