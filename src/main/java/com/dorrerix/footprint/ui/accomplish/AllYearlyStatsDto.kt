/*
 * Groups overall distance and day totals with per-year stats, starting empty.
 */
package com.dorrerix.footprint.ui.accomplish

data class AllYearlyStatsDto(
    var totalMeters: Double = 0.0,
    var dayCount: Int = 0,
    var yearlyVector: MutableList<YearlyStatsDto> = mutableListOf(),
)
