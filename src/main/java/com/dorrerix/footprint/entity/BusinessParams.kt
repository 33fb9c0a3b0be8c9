/*
 * Carries a single key string, converted to JSON through Moshi.
 */
package com.dorrerix.footprint.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessParams(
    var key: String = ""
)
