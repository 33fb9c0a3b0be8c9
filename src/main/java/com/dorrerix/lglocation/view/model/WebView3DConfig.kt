/*
 * Mutable playback settings (speed, avatar and point visibility flags) that Moshi maps to and from
 * JSON.
 */
package com.dorrerix.lglocation.view.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebView3DConfig(
    var playSpeed: Int = 0,
    var avatar: String = "",
    var showStartAndEndPoint: Boolean = true,
    var showStillPoint: Boolean = false
)
