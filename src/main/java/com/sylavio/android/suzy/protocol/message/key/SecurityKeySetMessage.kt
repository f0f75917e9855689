/*
 * Sends a key string under opcode 0x10A with a one-byte length prefix counted in default-charset
 * bytes, then decodes the device's reply.
 */
package com.sylavio.android.suzy.protocol.message.key

import com.sylavio.android.suzy.api.LittleEndianInputStream
import com.sylavio.android.suzy.api.LittleEndianOutputStream
import com.sylavio.android.suzy.api.protocol.Message
import com.sylavio.android.suzy.property.SetResponse
import java.nio.charset.Charset

class SecurityKeySetMessage(private val key: String): Message<SetResponse<SecurityKeySetResponse>> {
    override fun getOpcode() = 0x10A

    override fun read(input: LittleEndianInputStream): SetResponse<SecurityKeySetResponse> {
        return readResponse(input)
    }

    override fun write(output: LittleEndianOutputStream) {
        output.writeByte(key.toByteArray(Charset.defaultCharset()).size)
        output.writeString(key)
    }

    /**
     * After the success flag (only 1 means success) and the error code, the reply holds a
     * length-prefixed string. It is returned as the new key in SecurityKeySetResponse, so it can
     * differ from the key that was sent.
     */
    fun readResponse(input: LittleEndianInputStream): SetResponse<SecurityKeySetResponse> {
        val success = input.readByte().toInt() == 1
        val errorCode = input.readUnsignedByte()
        val newKey = input.readLengthPrefixedString()

        return SetResponse(success, errorCode, SecurityKeySetResponse(newKey))
    }
}
