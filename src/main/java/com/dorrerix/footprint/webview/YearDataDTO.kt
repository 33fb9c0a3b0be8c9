/*
 * Typed shape of a year map, holding its months and two highlighted days.
 */
package com.dorrerix.footprint.webview

data class YearDataDTO(
    var year: Int = 0,
    var totalDistance: Double = 0.0,
    var travelDays: Int = 0,
    var earliestDay: DayDataDTO? = null,
    var longestDistanceDay: DayDataDTO? = null,
    var months: List<MonthDataDTO> = emptyList()
)
