/*
 * Holds a notification channel's id, name, description and resource id, stored as JSON through
 * Moshi.
 */
package com.dorrerix.lglocation.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotifyInfo(
    val channelId: String = "",
    var channelName: String = "",
    var channelDescribe: String = "",
    var resourceId: Int = 0
)
