/*
 * Boolean set request that reuses BooleanSetRequest and overrides only the opcode, 0x210.
 */
package com.sylavio.android.suzy.device.control

import com.sylavio.android.suzy.property.BooleanSetRequest

class BooleanAckMessage(value: Boolean): BooleanSetRequest(value) {
    override fun getOpcode() = 0x210
}
