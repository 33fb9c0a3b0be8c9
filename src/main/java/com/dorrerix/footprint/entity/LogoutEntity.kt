/*
 * Moshi-serialisable record of nine strings and one flag; every field has a default, so missing
 * JSON keys give empty strings, or true for allowClose.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoutEntity(
    val version: String = "",
    val title: String = "",
    val content: String = "",
    val leftButtonText: String = "",
    val rightButtonText: String = "",
    val centerButtonText: String = "",
    val leftButtonUrl: String = "",
    val rightButtonUrl: String = "",
    val centerButtonUrl: String = "",
    val allowClose: Boolean = true
)
