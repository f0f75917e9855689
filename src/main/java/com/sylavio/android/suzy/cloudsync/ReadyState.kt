/*
 * Four states naming whether a device, a key, both or neither are ready.
 */
package com.sylavio.android.suzy.cloudsync

enum class ReadyState {
    ALL_READY,
    KEY_READY,
    SUZY_READY,
    NONE_READY
}
