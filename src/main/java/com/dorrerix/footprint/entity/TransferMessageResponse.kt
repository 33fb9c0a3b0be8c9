/*
 * JSON-mapped payload with an id, message text and integer type.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferMessageResponse(
    val id: String = "",
    val message: String = "",
    val type: Int = 0
)
