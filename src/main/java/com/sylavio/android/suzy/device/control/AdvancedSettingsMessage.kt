/*
 * Sends advanced settings to a device under opcode 0x209 and parses the set acknowledgement. write
 * emits version and idle fade as single bytes, then three phase blocks in the fixed order
 * soothing, night, wake.
 */
package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.api.LittleEndianInputStream
import com.sylavio.android.suzy.api.LittleEndianOutputStream
import com.sylavio.android.suzy.api.protocol.Message
import com.sylavio.android.suzy.cloudsync.AdvancedSettings
import com.sylavio.android.suzy.cloudsync.Segment
import com.sylavio.android.suzy.property.SetResponse

class AdvancedSettingsMessage(private val advancedSettings: AdvancedSettings): Message<SetResponse<AdvancedSettings>> {
    override fun getOpcode() = 0x209

    override fun read(input: LittleEndianInputStream): SetResponse<AdvancedSettings> {
        return readAdvancedSettings(input)
    }

    override fun write(output: LittleEndianOutputStream) {
        output.writeByte(advancedSettings.version)
        output.writeByte(advancedSettings.idleFade)

        writePhase(output, advancedSettings.soothing)
        writePhase(output, advancedSettings.night)
        writePhase(output, advancedSettings.wake)
    }

    /**
     * Each block is 7 bytes: a 2-byte duration, then the audio track code, the light pattern code,
     * and the brightness, volume and fade bytes. The whole payload is 2 + 3 × 7 = 23 bytes, in the
     * same layout that AdvancedSettingsResponseDecoder reads.
     */
    private fun writePhase(output: LittleEndianOutputStream, phase: Segment) {
        output.writeShort(phase.duration)
        output.writeByte(phase.audioTrack.code)
        output.writeByte(phase.lightPattern.code)
        output.writeByte(phase.brightness)
        output.writeByte(phase.volume)
        output.writeByte(phase.fade)
    }

    /**
     * Only a first byte of exactly 1 counts as success. The returned value echoes the settings
     * that were sent and does not come from the reply.
     */
    fun readAdvancedSettings(input: LittleEndianInputStream): SetResponse<AdvancedSettings> {
        val success = input.readByte().toInt() == 1
        val errorCode = input.readUnsignedByte()

        return SetResponse(success, errorCode, advancedSettings)
    }
}
