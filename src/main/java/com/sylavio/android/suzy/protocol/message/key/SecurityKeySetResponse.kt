/*
 * Wraps the key string that SecurityKeySetMessage reads from the device reply.
 */
package com.sylavio.android.suzy.protocol.message.key

data class SecurityKeySetResponse(val key: String)
