/*
 * Share payload read from JSON by Moshi; every field has a default, so keys missing from the JSON
 * keep these values.
 */
package com.dorrerix.webview.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareParse(
    var title: String = "",
    var url: String = "",
    var imageUrl: String = "",
    var shareType: Int = 0,
    var contentType: Int = 0,
    var content: String = "",
)
