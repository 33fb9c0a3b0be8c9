/*
 * Models a location configuration response that carries one required list of strings, sdkList.
 */
package com.dorrerix.lglocation.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationConfigResult(
    val sdkList: List<String>,
)
