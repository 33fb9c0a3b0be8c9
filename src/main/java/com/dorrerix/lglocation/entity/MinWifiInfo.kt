/*
 * Records a Wi-Fi network's ssid, mac, and connect and disconnect times, stored as JSON through
 * Moshi.
 */
package com.dorrerix.lglocation.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinWifiInfo(
    var ssid: String = "",
    var mac: String = "",
    var connectTime: Long = 0,
    var disconnectTime: Long = 0
)
