/*
 * Moshi-mapped single visit to a geo area: begin and end UTC milliseconds and coordinates,
 * distance in meters, a visit index and a stay flag.
 */
package com.dorrerix.footprint.ui.accomplish

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class VisitRecordDto(
    var geoAreaId: String = "",
    var type: Int = 0,
    var beginUtcMills: Long = 0L,
    var beginLat: Double = 0.toDouble(),
    var beginLng: Double = 0.toDouble(),
    var endUtcMills: Long = 0L,
    var endLat: Double = 0.toDouble(),
    var endLng: Double = 0.toDouble(),
    var meters: Double = 0.toDouble(),
    var visitIndex: Int = 0,
    var stay: Boolean = false
)
