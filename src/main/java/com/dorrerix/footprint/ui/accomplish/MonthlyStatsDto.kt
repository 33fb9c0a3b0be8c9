/*
 * Aggregates a month's total meters, day count and per-day entries, plus its peak-meter day and
 * earliest day.
 */
package com.dorrerix.footprint.ui.accomplish

data class MonthlyStatsDto(
    val date: Long = 0,

    var totalMeters: Double = 0.0,
    var dayCount: Int = 0,

    var dailyVector: MutableList<DailyStatsDto> = mutableListOf(),

    var mostMeterDay: Long = 0,
    var metersOfmostMeterDay: Double = 0.0,

    var earliestDay: Long = 0,
    var utcMillsOfEarliestDay: Long = 0,
)
