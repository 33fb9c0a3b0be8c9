/*
 * Kind of headset carried by a connected headset state.
 */
package com.dorrerix.sdk.common.manager

enum class HeadsetType {

    /**
     * 有线耳机
     */
    Wired,

    /**
     * 蓝牙耳机
     */
    Bluetooth
}
