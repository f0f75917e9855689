package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.property.BooleanGetRequest

/**
 * Only the opcode differs from the base get request.
 */
class SettingsAckMessage: BooleanGetRequest() {
    override val opcode = 0x20f
}
