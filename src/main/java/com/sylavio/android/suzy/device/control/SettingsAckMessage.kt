/*
 * Boolean get request under opcode 0x20f. Everything else comes from BooleanGetRequest.
 */
package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.property.BooleanGetRequest

class SettingsAckMessage: BooleanGetRequest() {
    override fun getOpcode() = 0x20f
}
