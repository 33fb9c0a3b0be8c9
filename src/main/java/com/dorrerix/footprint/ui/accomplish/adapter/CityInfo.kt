/*
 * Pairs a name with a light status that defaults to NotLight.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class CityInfo(
    var name: String = "",
    var lightStatus: LightStatusEnum = LightStatusEnum.NotLight,
)
