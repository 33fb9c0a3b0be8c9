/*
 * Groups one time label with the visits shown under it, each a display text paired with an
 * optional city overview.
 */
package com.dorrerix.footprint.ui.accomplish.adapter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class VisitRecordEntity(
    var timeStr: String = "",
    var visitStr: List<Pair<String, CityOverviewEntity?>> = listOf(),
)
