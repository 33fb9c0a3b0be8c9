/*
 * Records one city's light status, defaulting to NotLight, with lightTime stamped in epoch
 * milliseconds when constructed.
 */
package com.dorrerix.footprint.ui.accomplish

import com.squareup.moshi.JsonClass
import com.dorrerix.footprint.ui.accomplish.adapter.LightStatusEnum

@JsonClass(generateAdapter = false)
data class LightCityInfo(
    var lightTime: Long = System.currentTimeMillis(),
    var cityName: String = "",
    var status: LightStatusEnum = LightStatusEnum.NotLight
)
