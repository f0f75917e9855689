/*
 * Generates a random AES key of the requested bit length and returns its encoded bytes as
 * lowercase hex, or null if anything throws.
 */
package com.sylavio.android.core.crypto

import com.sylavio.android.ui.HexCodec
import javax.crypto.KeyGenerator

class AesKeyGenerator {

    fun generateHexKey(bits: Int): String? {
        return try {
            val keyGen = KeyGenerator.getInstance("AES")
            keyGen.init(bits)
            val secretKey = keyGen.generateKey()
            HexCodec.toHex(secretKey.encoded).lowercase()
        } catch (e: Exception) {
            null
        }
    }
}
