/*
 * Connection state, either available on a given network type or lost, with shortcut checks.
 */
package com.dorrerix.sdk.common.manager

sealed class NetworkState {

    /**
     * 网络连接可用
     */
    data class Available(val type: NetworkType) : NetworkState()

    /**
     * 网络连接不可用
     */
    object Lost : NetworkState() {
        override fun toString(): String = "Lost"
    }

    /**
     * Compared by equality against a freshly built Available value, which works because Available
     * is a data class.
     */
    val isWifi get() = this == Available(NetworkType.Wifi)

    val isCellular get() = this == Available(NetworkType.Cellular)

    val isLost get() = this == Lost

    /**
     * True only for Wi-Fi or cellular, the two available types that exist.
     */
    val isConnected
        get() = this.isWifi || this.isCellular
}
