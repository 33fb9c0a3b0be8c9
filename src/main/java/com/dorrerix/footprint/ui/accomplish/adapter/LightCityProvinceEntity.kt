/*
 * Holds one province row: its name, the lit-city count and the total city count.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class LightCityProvinceEntity(
    var name: String = "",
    var lightNum: Int = 0,
    var cityNum: Int = 0
)
