/*
 * Moshi-mapped totals for one geo area: visit count, meters, stay milliseconds, and the earliest
 * begin and latest end UTC times.
 */
package com.dorrerix.footprint.ui.accomplish

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class VisitGroupByIdDto(
    var geoAreaId: String = "",
    var type: Int = 0,
    var totalCount: Int = 0,
    var totalMeters: Double = 0.toDouble(),
    var totalStayMills: Long = 0L,
    var firstBeginUtcMills: Long = 0L,
    var latestEndUtcMills: Long = 0L
)
