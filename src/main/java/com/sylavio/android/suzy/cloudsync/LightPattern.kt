/*
 * Maps integer light codes to light patterns, with code -1 meaning no lights.
 */
package com.sylavio.android.suzy.cloudsync

enum class LightPattern(val code: Int) {
    NO_LIGHTS(-1),
    SOOTHING(0),
    CONSTANT(1),
    WAKE_UP(2);

    companion object LOOKUP {

        /**
         * Codes are distinct, so each code maps to exactly one pattern.
         */
        private val BY_CODE = LightPattern.values().associateBy(LightPattern::code)

        // Unknown codes fall back to no lights.
        fun fromCode(code: Int) = BY_CODE[code] ?: LightPattern.NO_LIGHTS
    }

}
