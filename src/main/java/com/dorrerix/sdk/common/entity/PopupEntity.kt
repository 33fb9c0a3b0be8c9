/*
 * Describes a popup by id, title, content, closability and its buttons, each defaulting to empty
 * or false.
 */
package com.dorrerix.sdk.common.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopupEntity(
    val id: String = "",
    val title: String = "",
    val content: String = "",
    val closeAble: Boolean = false,
    val buttons: List<PopupButtonEntity> = emptyList(),
)
