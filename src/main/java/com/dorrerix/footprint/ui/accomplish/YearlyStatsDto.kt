/*
 * Holds one year's figures: totals, a per-month list, the top day and month with their meters, and
 * the earliest day; all fields except date are mutable.
 */
package com.dorrerix.footprint.ui.accomplish

data class YearlyStatsDto(
    val date: Long = 0,
    var totalMeters: Double = 0.0,
    var dayCount: Int = 0,
    var monthlyVector: MutableList<MonthlyStatsDto> = mutableListOf(),
    var mostMeterDay: Long = 0,
    var metersOfmostMeterDay: Double = 0.0,
    var mostMeterMonth: Long = 0,
    var metersOfmostMeterMonth: Double = 0.0,
    var earliestDay: Long = 0,
    var utcMillsOfEarliestDay: Long = 0
)
