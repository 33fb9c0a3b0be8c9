/*
 * Image, id, title and url strings mapped to and from JSON.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeADResponse(
    val image: String = "",
    val id: String = "",
    val title: String = "",
    val url: String = ""
)
