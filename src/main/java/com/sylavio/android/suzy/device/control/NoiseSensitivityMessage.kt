/*
 * Sends noise sensitivity under opcode 0x17 as two single bytes, audio level then audio event
 * count, and parses the reply.
 */
package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.api.LittleEndianInputStream
import com.sylavio.android.suzy.api.LittleEndianOutputStream
import com.sylavio.android.suzy.api.protocol.Message
import com.sylavio.android.suzy.cloudsync.NoiseSensitivity
import com.sylavio.android.suzy.property.SetResponse

class NoiseSensitivityMessage(private val noiseSensitivity: NoiseSensitivity): Message<SetResponse<NoiseSensitivity>> {
    override fun getOpcode() = 0x17

    override fun read(input: LittleEndianInputStream): SetResponse<NoiseSensitivity> {
        return readNoiseSensitivity(input)
    }

    override fun write(output: LittleEndianOutputStream) {
        output.writeByte(noiseSensitivity.audioLevel)
        output.writeByte(noiseSensitivity.audioEventCount)
    }

    /**
     * After the success byte, which must equal 1, and the error code, the reply carries two
     * unsigned bytes. They are passed positionally to NoiseSensitivity, so the result holds the
     * device's reported values rather than the request.
     */
    fun readNoiseSensitivity(input: LittleEndianInputStream): SetResponse<NoiseSensitivity> {
        val success = input.readByte().toInt() == 1
        val errorCode = input.readUnsignedByte()

        return SetResponse(success, errorCode, NoiseSensitivity(input.readUnsignedByte(), input.readUnsignedByte()))
    }
}
