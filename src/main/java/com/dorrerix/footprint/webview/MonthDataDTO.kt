/*
 * Typed shape of a month map; the two highlighted days stay null when absent.
 */
package com.dorrerix.footprint.webview

data class MonthDataDTO(
    var month: Int = 0,
    var totalDistance: Double = 0.0,
    var travelDays: Int = 0,
    var earliestDay: DayDataDTO? = null,
    var longestDistanceDay: DayDataDTO? = null,
    var days: List<DayDataDTO> = emptyList()
)
