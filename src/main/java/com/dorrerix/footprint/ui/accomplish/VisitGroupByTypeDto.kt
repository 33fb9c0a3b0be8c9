/*
 * Moshi-mapped summary for one type: area count, total meters, the geoAreaId strings of its
 * leading areas, and the per-area VisitGroupByIdDto totals.
 */
package com.dorrerix.footprint.ui.accomplish

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class VisitGroupByTypeDto(
    var type: Int = 0,
    var geoAreaCount: Int = 0,
    var totalMeters: Double = 0.toDouble(),
    var mostCountId: String = "",
    var mostMillsId: String = "",
    var mostMetersId: String = "",
    var farthestId: String = "",
    var groupByIdList: List<VisitGroupByIdDto> = listOf()
)
