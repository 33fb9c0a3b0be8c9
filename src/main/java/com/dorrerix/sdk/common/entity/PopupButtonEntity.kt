/*
 * Describes one popup button: its label, action string, whether it closes the popup, and its type.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonClass
import com.dorrerix.base.utils.moshi.FallbackEnum

@JsonClass(generateAdapter = true)
data class PopupButtonEntity(
    val text: String = "",
    val action: String = "",
    val closeAble: Boolean = false,
    @FallbackEnum("UNKNOWN") val type: PopupTypeEnum = PopupTypeEnum.UNKNOWN
)
