/*
 * Holds a named group of cities, with defaults so it can be built empty.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class LightCityCityEntity(
    var name: String = "",
    var cityList: List<CityInfo> = listOf()
)
