/*
 * A headset is either Connected with a HeadsetType or the single Disconnected object, whose
 * toString prints its name.
 */
package com.dorrerix.sdk.common.manager

/**
 * 耳机连接状态
 */
sealed class HeadsetState {

    /**
     * 已连接
     * @param type 连接的耳机类型[HeadsetType]
     */
    data class Connected(val type: HeadsetType) : HeadsetState()

    /**
     * 断联
     */
    object Disconnected : HeadsetState() {
        override fun toString(): String {
            return "Disconnected"
        }
    }
}
