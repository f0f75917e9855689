package com.sylavio.android.core.crypto

import com.sylavio.android.ui.StringUtils
import javax.crypto.KeyGenerator

class AesKeyGenerator {

    /**
     * Returns lowercase hex, or null on any failure, such as a key size AES does not accept.
     */
    fun generateHexKey(bits: Int): String? {
        return try {
            val keyGen = KeyGenerator.getInstance("AES")
            keyGen.init(bits)
            val secretKey = keyGen.generateKey()
            StringUtils.byteArrayToHex(secretKey.encoded).lowercase()
        } catch (e: Exception) {
            null
        }
    }
}
