/*
 * Holds an album's date, place and image list for Moshi JSON conversion.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumInfo(
    var date: String = "未知",
    var place: String = "未知",
    var images: MutableList<String> = mutableListOf()
)
