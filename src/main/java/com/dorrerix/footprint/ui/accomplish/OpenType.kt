/*
 * Maps each region level to a numeric type code and a GeoJSON file name.
 */
package com.dorrerix.footprint.ui.accomplish

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class OpenType(val type: Int, val jsonFile: String) {
    City(1, "GeoJSONCity"),
    Province(2, "GeoJSONProvince"),
    Country(3, "GeoJSONCountry")
}
