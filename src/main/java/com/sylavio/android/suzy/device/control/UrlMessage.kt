/*
 * Sends a URL and then the fixed NAME string under opcode 0x21, each preceded by a one-byte
 * length, and parses a reply made of a success flag and an error code.
 */
package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.api.LittleEndianInputStream
import com.sylavio.android.suzy.api.LittleEndianOutputStream
import com.sylavio.android.suzy.api.protocol.Message
import com.sylavio.android.suzy.property.SetResponse
import java.nio.charset.Charset

class UrlMessage(private val url: String): Message<SetResponse<String>> {
    companion object {
        const val NAME = "examplevendor"
    }
    override fun getOpcode() = 0x21

    override fun read(input: LittleEndianInputStream): SetResponse<String> {
        return readUrl(input)
    }

    override fun write(output: LittleEndianOutputStream) {
        // The url length is counted in default-charset bytes, so each non-ASCII character can add
        // more than one to the prefix.
        output.writeByte(url.toByteArray(Charset.defaultCharset()).size)
        output.writeString(url)

        output.writeByte(NAME.length)
        output.writeString(NAME)
    }

    /**
     * The reply carries no URL, so the result echoes the one that was sent.
     */
    fun readUrl(input: LittleEndianInputStream): SetResponse<String> {
        val success = input.readByte().toInt() == 1
        val errorCode = input.readUnsignedByte()
        return SetResponse(success, errorCode, url)
    }
}
