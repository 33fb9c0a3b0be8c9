/*
 * Network type carried by an available network state.
 */
package com.dorrerix.sdk.common.manager

enum class NetworkType {

    /**
     * 移动网络
     */
    Cellular,

    /**
     * Wi-Fi
     */
    Wifi
}
