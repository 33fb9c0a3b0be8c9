/*
 * Two-string profile record for Moshi; each string defaults to empty when missing.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WXInfoEntity(
    val wxAvatar: String = "",
    val wxNickName: String = ""
)
